/*
 * Connects MyRechargeIntegralActivity's views to its fields and its submit handler, and undoes
 * that in unbind. The constructor looks up kt_tv and money_et by id and casts them, then routes
 * submit_btn clicks to the activity's onClick through a debouncing listener. unbind clears the
 * fields and the listener, and it may run only once.
 */
package com.example.newsinformation.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyRechargeIntegralActivity_ViewBinding implements Unbinder {
  private MyRechargeIntegralActivity target;

  private View submitBtnView;

  @UiThread
  public MyRechargeIntegralActivity_ViewBinding(MyRechargeIntegralActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRechargeIntegralActivity_ViewBinding(final MyRechargeIntegralActivity target,
      View source) {
    this.target = target;

    View view;
    // These required lookups throw if an id is missing from the layout, and the message names the
    // field or method involved.
    target.ktTv = Utils.findRequiredViewAsType(source, R.id.kt_tv, "field 'ktTv'", TextView.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRechargeIntegralActivity target = this.target;
    // A second unbind finds target null and throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ktTv = null;
    target.moneyEt = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
