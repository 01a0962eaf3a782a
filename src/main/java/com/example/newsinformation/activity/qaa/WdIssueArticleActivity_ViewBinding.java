/*
 * ButterKnife view binding for WdIssueArticleActivity. The constructor finds each required view by
 * id in the source view, casts it to the field's type and assigns it to the activity. It also
 * routes clicks on the cover image, the category text and the add-label button to the activity's
 * onClick. unbind reverses all of this: it nulls the fields and removes the three listeners.
 */
package com.example.newsinformation.activity.qaa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;

import jp.wasabeef.richeditor.RichEditor;

public class WdIssueArticleActivity_ViewBinding implements Unbinder {
  private WdIssueArticleActivity target;

  private View fmIvView;

  private View wzTypeTvView;

  private View addLabelTvView;

  public WdIssueArticleActivity_ViewBinding(WdIssueArticleActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public WdIssueArticleActivity_ViewBinding(final WdIssueArticleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or the view has another type.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.isDefaults = Utils.findRequiredViewAsType(source, R.id.is_default_s, "field 'isDefaults'", Switch.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.moneyLl = Utils.findRequiredViewAsType(source, R.id.money_ll, "field 'moneyLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fm_iv, "field 'fmIv' and method 'onClick'");
    target.fmIv = Utils.castView(view, R.id.fm_iv, "field 'fmIv'", ImageView.class);
    fmIvView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, and then calls onClick with the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wzGsEt = Utils.findRequiredViewAsType(source, R.id.wz_gs_et, "field 'wzGsEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wz_type_tv, "field 'wzTypeTv' and method 'onClick'");
    target.wzTypeTv = Utils.castView(view, R.id.wz_type_tv, "field 'wzTypeTv'", TextView.class);
    wzTypeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wzType2Tv = Utils.findRequiredViewAsType(source, R.id.wz_type2_tv, "field 'wzType2Tv'", TextView.class);
    target.labelEt = Utils.findRequiredViewAsType(source, R.id.label_et, "field 'labelEt'", EditText.class);
    target.labelLl = Utils.findRequiredViewAsType(source, R.id.label_ll, "field 'labelLl'", AutoNextLineLinearlayout.class);
    // The add-label button is bound only to the click method, so no field is assigned and only its
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_label_tv, "method 'onClick'");
    addLabelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WdIssueArticleActivity target = this.target;
    // The target is cleared first, so a second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditor = null;
    target.titleEt = null;
    target.isDefaults = null;
    target.moneyEt = null;
    target.moneyLl = null;
    target.fmIv = null;
    target.wzGsEt = null;
    target.wzTypeTv = null;
    target.wzType2Tv = null;
    target.labelEt = null;
    target.labelLl = null;

    // Listeners are removed from the kept views so that they no longer refer to the activity once
    // it is unbound.
    fmIvView.setOnClickListener(null);
    fmIvView = null;
    wzTypeTvView.setOnClickListener(null);
    wzTypeTvView = null;
    addLabelTvView.setOnClickListener(null);
    addLabelTvView = null;
  }
}
