/*
 * Connects MyBindPhoneActivity's views to its fields and click handler. The constructor finds
 * send_code, phone_et, code_et and submit_btn in the given root (the window's decor view by
 * default), stores them on the target and routes both clicks to target.onClick through debouncing
 * listeners. unbind reverses this and works only once.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyBindPhoneActivity_ViewBinding implements Unbinder {
  private MyBindPhoneActivity target;

  private View sendCodeView;

  private View submitBtnView;

  public MyBindPhoneActivity_ViewBinding(MyBindPhoneActivity target) {
    // The decor view spans the whole window, so lookups cover everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MyBindPhoneActivity_ViewBinding(final MyBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    // submit_btn has no field on the target; the view is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyBindPhoneActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCode = null;
    target.phoneEt = null;
    target.codeEt = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
