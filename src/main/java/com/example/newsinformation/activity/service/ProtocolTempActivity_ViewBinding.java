/*
 * Connects the layout's views to ProtocolTempActivity's fields and sends clicks on four views to
 * its onClick, then undoes all of it on unbind. The constructor looks up each required view in the
 * source view and writes it into the target's field. It keeps references to the clickable views so
 * that unbind can remove their listeners and clear every field.
 */
package com.example.newsinformation.activity.service;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;

public class ProtocolTempActivity_ViewBinding implements Unbinder {
  private ProtocolTempActivity target;

  private View collectLlView;
  private View xiazaiBtnView;
  private View czscTvView;
  private View zxylLlView;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public ProtocolTempActivity_ViewBinding(ProtocolTempActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProtocolTempActivity_ViewBinding(final ProtocolTempActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong class fails during binding, and
    // the quoted text names the field involved.
    target.tagLl = Utils.findRequiredViewAsType(source, R.id.tag_ll, "field 'tagLl'", AutoNextLineLinearlayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.fileTrpeTv = Utils.findRequiredViewAsType(source, R.id.file_trpe_tv, "field 'fileTrpeTv'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'fileSizeTv'", TextView.class);
    target.imgsLl = Utils.findRequiredViewAsType(source, R.id.imgs_ll, "field 'imgsLl'", LinearLayout.class);
    // collect_ll is both a field and a click target, so it is found once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.collect_ll, "field 'collectLl' and method 'onClick'");
    target.collectLl = Utils.castView(view, R.id.collect_ll, "field 'collectLl'", LinearLayout.class);
    collectLlView = view;
    // Each listener forwards to the same onClick, which chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sxjfTv = Utils.findRequiredViewAsType(source, R.id.sxjf_tv, "field 'sxjfTv'", TextView.class);
    target.filePath = Utils.findRequiredViewAsType(source, R.id.file_path, "field 'filePath'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    // The remaining three views only receive clicks and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.xiazai_btn, "method 'onClick'");
    xiazaiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.czsc_tv, "method 'onClick'");
    czscTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zxyl_ll, "method 'onClick'");
    zxylLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolTempActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields so that the
    // binding counts as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLl = null;
    target.titleTv = null;
    target.fileTrpeTv = null;
    target.fileSizeTv = null;
    target.imgsLl = null;
    target.collectLl = null;
    target.sxjfTv = null;
    target.filePath = null;
    target.wv = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous classes.
    collectLlView.setOnClickListener(null);
    collectLlView = null;
    xiazaiBtnView.setOnClickListener(null);
    xiazaiBtnView = null;
    czscTvView.setOnClickListener(null);
    czscTvView = null;
    zxylLlView.setOnClickListener(null);
    zxylLlView = null;
  }
}
