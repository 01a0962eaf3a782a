/*
 * Looks up the order list by id for FpOrdersActivity and stores it in its orderRv field. unbind
 * clears that field again.
 */
package com.example.newsinformation.activity.my.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class FpOrdersActivity_ViewBinding implements Unbinder {
  private FpOrdersActivity target;

  @UiThread
  public FpOrdersActivity_ViewBinding(FpOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FpOrdersActivity_ViewBinding(FpOrdersActivity target, View source) {
    this.target = target;

    target.orderRv = Utils.findRequiredViewAsType(source, R.id.order_rv, "field 'orderRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FpOrdersActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRv = null;
  }
}
