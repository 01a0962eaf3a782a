/*
 * Connects PayActivity's view fields to its inflated layout and routes the pay button's clicks to
 * PayActivity.onClick. findRequiredViewAsType throws if an id is missing or the view has another
 * type, so the layout must contain all seven ids. unbind undoes the work and may be called only
 * once.
 */
package com.example.newsinformation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View ljPayBtnView;

  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root, so this form must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.bankLl = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLl'", LinearLayout.class);
    target.bankListLl = Utils.findRequiredViewAsType(source, R.id.bank_list_ll, "field 'bankListLl'", LinearLayout.class);
    target.payRh = Utils.findRequiredViewAsType(source, R.id.pay_rh, "field 'payRh'", RadioGroup.class);
    target.wxRb = Utils.findRequiredViewAsType(source, R.id.wx_rb, "field 'wxRb'", RadioButton.class);
    target.ylRb = Utils.findRequiredViewAsType(source, R.id.yl_rb, "field 'ylRb'", RadioButton.class);
    target.zfbRb = Utils.findRequiredViewAsType(source, R.id.zfb_rb, "field 'zfbRb'", RadioButton.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // given the listener.
    view = Utils.findRequiredView(source, R.id.lj_pay_btn, "field 'ljPayBtn' and method 'onClick'");
    target.ljPayBtn = Utils.castView(view, R.id.lj_pay_btn, "field 'ljPayBtn'", Button.class);
    ljPayBtnView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankLl = null;
    target.bankListLl = null;
    target.payRh = null;
    target.wxRb = null;
    target.ylRb = null;
    target.zfbRb = null;
    target.ljPayBtn = null;

    ljPayBtnView.setOnClickListener(null);
    ljPayBtnView = null;
  }
}
