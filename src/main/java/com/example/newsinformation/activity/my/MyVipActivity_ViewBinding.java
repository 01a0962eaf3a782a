/*
 * Finds the four layout views MyVipActivity uses, checks their types and stores them in its
 * fields; no listeners are set here, and unbind clears all four fields.
 */
package com.example.newsinformation.activity.my;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyVipActivity_ViewBinding implements Unbinder {
  private MyVipActivity target;

  public MyVipActivity_ViewBinding(MyVipActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MyVipActivity_ViewBinding(MyVipActivity target, View source) {
    this.target = target;

    target.vipLl = Utils.findRequiredViewAsType(source, R.id.vip_ll, "field 'vipLl'", LinearLayout.class);
    target.vipLl2 = Utils.findRequiredViewAsType(source, R.id.vip_ll2, "field 'vipLl2'", LinearLayout.class);
    target.ktbtLl = Utils.findRequiredViewAsType(source, R.id.ktbt_ll, "field 'ktbtLl'", LinearLayout.class);
    target.kttcLl = Utils.findRequiredViewAsType(source, R.id.kttc_ll, "field 'kttcLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyVipActivity target = this.target;
    // Refuses a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLl = null;
    target.vipLl2 = null;
    target.ktbtLl = null;
    target.kttcLl = null;
  }
}
