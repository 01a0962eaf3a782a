/*
 * Connects RegisterActivity's five EditText fields and sendCode to the layout, and routes clicks
 * on four views to RegisterActivity.onClick. The activity's switch tells the four apart by view
 * id. Every clickable view is kept in a field so unbind can detach its listener, and unbind may be
 * called only once.
 */
package com.example.newsinformation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View sendCodeView;

  private View zhdlTvView;

  private View registerBtnView;

  private View toXgmmTvView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // This view fills a field and also takes a click listener, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    target.yqmTv = Utils.findRequiredViewAsType(source, R.id.yqm_tv, "field 'yqmTv'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    // zhdl_tv, register_btn and to_xgmm_tv have no field in the activity; they are looked up only
    // to attach the listener. The text is used only in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.zhdl_tv, "method 'onClick'");
    zhdlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    registerBtnView = view;
    // Every listener forwards to the same onClick; DebouncingOnClickListener drops repeat taps
    // until its posted reset has run, so one fast double tap on register_btn sends a single
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_xgmm_tv, "method 'onClick'");
    toXgmmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled first, so a repeated call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCode = null;
    target.phoneEt = null;
    target.passwordEt = null;
    target.codeEt = null;
    target.yqmTv = null;
    target.confirmPasswordEt = null;

    // Each listener is removed from the view it was attached to, and the reference is then
    // dropped.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    zhdlTvView.setOnClickListener(null);
    zhdlTvView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    toXgmmTvView.setOnClickListener(null);
    toXgmmTvView = null;
  }
}
