/*
 * Binds the views of MyXgPwdByPhoneActivity's layout to the activity's fields and sends clicks on
 * the send-code and submit views to the activity's onClick through ButterKnife's Utils lookups and
 * debouncing listeners. The one-argument constructor uses the window's decor view as the root for
 * every lookup. unbind may run only once: it clears the activity's fields and removes both
 * listeners, so the views stop pointing back to the activity.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyXgPwdByPhoneActivity_ViewBinding implements Unbinder {
  private MyXgPwdByPhoneActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; it is not exposed to the
   * activity.
   */
  private View sendCodeView;

  private View submitBtnView;

  public MyXgPwdByPhoneActivity_ViewBinding(MyXgPwdByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyXgPwdByPhoneActivity_ViewBinding(final MyXgPwdByPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.qNewPwdEt = Utils.findRequiredViewAsType(source, R.id.q_new_pwd_et, "field 'qNewPwdEt'", EditText.class);
    target.phoneCodeEt = Utils.findRequiredViewAsType(source, R.id.phone_code_et, "field 'phoneCodeEt'", EditText.class);
    // send_code is fetched once as a plain View, so the same reference serves both the typed field
    // (cast to TextView below) and the click listener.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // trigger two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyXgPwdByPhoneActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPwdEt = null;
    target.qNewPwdEt = null;
    target.phoneCodeEt = null;
    target.sendCode = null;
    target.phoneEt = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
