/*
 * Connects MyHomeActivity to its layout: finds the tab strip, pager, four counter texts and the
 * avatar view under the given root and stores them in the activity's fields. The edit button is
 * looked up only to route its clicks through a debouncing listener to the activity's onClick, so
 * it has no field in the activity; unbind clears the fields and that listener.
 */
package com.example.newsinformation.activity.my;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyHomeActivity_ViewBinding implements Unbinder {
  private MyHomeActivity target;

  private View bjzlBtnView;

  @UiThread
  public MyHomeActivity_ViewBinding(MyHomeActivity target) {
    // Without a root, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeActivity_ViewBinding(final MyHomeActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.wzsTv = Utils.findRequiredViewAsType(source, R.id.wzs_tv, "field 'wzsTv'", TextView.class);
    target.gzsTv = Utils.findRequiredViewAsType(source, R.id.gzs_tv, "field 'gzsTv'", TextView.class);
    target.fssTv = Utils.findRequiredViewAsType(source, R.id.fss_tv, "field 'fssTv'", TextView.class);
    target.hzsTv = Utils.findRequiredViewAsType(source, R.id.hzs_tv, "field 'hzsTv'", TextView.class);
    target.userTxRiv = Utils.findRequiredViewAsType(source, R.id.user_tx_riv, "field 'userTxRiv'", RoundedImageView.class);
    // Like the field lookups above, this throws if bjzl_btn is absent from the layout.
    view = Utils.findRequiredView(source, R.id.bjzl_btn, "method 'onClick'");
    bjzlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyHomeActivity target = this.target;
    // Calling unbind twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.wzsTv = null;
    target.gzsTv = null;
    target.fssTv = null;
    target.hzsTv = null;
    target.userTxRiv = null;

    bjzlBtnView.setOnClickListener(null);
    bjzlBtnView = null;
  }
}
