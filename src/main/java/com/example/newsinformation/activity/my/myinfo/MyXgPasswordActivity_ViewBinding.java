/*
 * Binds MyXgPasswordActivity's three password fields from the given root view (the window's decor
 * view by default) and routes submit_btn clicks to target.onClick through a debouncing listener.
 * unbind clears the fields, detaches the listener and throws if called a second time.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyXgPasswordActivity_ViewBinding implements Unbinder {
  private MyXgPasswordActivity target;

  private View submitBtnView;

  public MyXgPasswordActivity_ViewBinding(MyXgPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyXgPasswordActivity_ViewBinding(final MyXgPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, throwing with the quoted description when the
    // id is missing or the view has another type.
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.qNewPwdEt = Utils.findRequiredViewAsType(source, R.id.q_new_pwd_et, "field 'qNewPwdEt'", EditText.class);
    target.yPwdEt = Utils.findRequiredViewAsType(source, R.id.y_pwd_et, "field 'yPwdEt'", EditText.class);
    // Kept only so unbind can remove the listener.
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
    MyXgPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPwdEt = null;
    target.qNewPwdEt = null;
    target.yPwdEt = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
