/*
 * Connects WdRewardActivity to its layout. It looks up the amount field, the three count labels,
 * the name label and the avatar, assigns them to the activity's fields and sends clicks from the
 * reward button and six preset buttons to the activity's onClick. The listeners are debounced so a
 * quick double tap counts once. unbind clears the fields and detaches every listener, and a second
 * call throws.
 */
package com.example.newsinformation.activity.qaa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class WdRewardActivity_ViewBinding implements Unbinder {
  private WdRewardActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove exactly the listener added
   * here.
   */
  private View dashangClickView;
  private View da1ClickView;
  private View da2ClickView;
  private View da3ClickView;
  private View da4ClickView;
  private View da5ClickView;
  private View da6ClickView;

  /**
   * Uses the activity window's decor view as the search root, which covers the whole content
   * layout.
   */
  public WdRewardActivity_ViewBinding(WdRewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs once per binding. Any missing id or wrong view type throws, naming the field or method
   * concerned.
   */
  public WdRewardActivity_ViewBinding(final WdRewardActivity target, View source) {
    this.target = target;

    View view;
    // Fields are filled before any listener is attached, so the fields a click handler reads are
    // already set when a click arrives.
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.wwTv = Utils.findRequiredViewAsType(source, R.id.ww_tv, "field 'wwTv'", TextView.class);
    target.zanTv = Utils.findRequiredViewAsType(source, R.id.zan_tv, "field 'zanTv'", TextView.class);
    target.fsTv = Utils.findRequiredViewAsType(source, R.id.fs_tv, "field 'fsTv'", TextView.class);
    target.myNameTv = Utils.findRequiredViewAsType(source, R.id.my_name_tv, "field 'myNameTv'", TextView.class);
    target.txRiv = Utils.findRequiredViewAsType(source, R.id.tx_riv, "field 'txRiv'", RoundedImageView.class);
    // The reward button is not stored on the activity; it is only a click source.
    view = Utils.findRequiredView(source, R.id.dashang_tv, "method 'onClick'");
    dashangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six preset buttons all call the same onClick, which tells them apart by view id and
    // reads the amount from the tag.
    view = Utils.findRequiredView(source, R.id.da1_tv, "method 'onClick'");
    da1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.da2_tv, "method 'onClick'");
    da2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.da3_tv, "method 'onClick'");
    da3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.da4_tv, "method 'onClick'");
    da4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.da5_tv, "method 'onClick'");
    da5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.da6_tv, "method 'onClick'");
    da6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WdRewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above stops any repeat call.
    this.target = null;

    target.moneyEt = null;
    target.wwTv = null;
    target.zanTv = null;
    target.fsTv = null;
    target.myNameTv = null;
    target.txRiv = null;

    // Listeners are set to null so the views no longer call into the activity after unbinding.
    dashangClickView.setOnClickListener(null);
    dashangClickView = null;
    da1ClickView.setOnClickListener(null);
    da1ClickView = null;
    da2ClickView.setOnClickListener(null);
    da2ClickView = null;
    da3ClickView.setOnClickListener(null);
    da3ClickView = null;
    da4ClickView.setOnClickListener(null);
    da4ClickView = null;
    da5ClickView.setOnClickListener(null);
    da5ClickView = null;
    da6ClickView.setOnClickListener(null);
    da6ClickView = null;
  }
}
