/*
 * Connects RegulatoryListActivity's view fields to layout views by id and sends clicks on
 * search_ll to the activity's onClick. The one-argument constructor uses the window's decor view
 * as the root, so the activity's content view must already be set. Each lookup throws if the view
 * is missing or has the wrong type. unbind reverses the work by nulling the fields and removing
 * the click listener.
 */
package com.example.newsinformation.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RegulatoryListActivity_ViewBinding implements Unbinder {
  private RegulatoryListActivity target;

  private View searchLlView;

  public RegulatoryListActivity_ViewBinding(RegulatoryListActivity target) {
    // Looks the views up inside the whole window, so this only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegulatoryListActivity_ViewBinding(final RegulatoryListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.zcRv = Utils.findRequiredViewAsType(source, R.id.zc_rv, "field 'zcRv'", RecyclerView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.flLl = Utils.findRequiredViewAsType(source, R.id.fl_ll, "field 'flLl'", LinearLayout.class);
    // The same view fills the searchLl field and receives the click listener; it is kept in
    // searchLlView so unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.search_ll, "field 'searchLl' and method 'onClick'");
    target.searchLl = Utils.castView(view, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    searchLlView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so repeated taps do not open several search screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentTopLl = Utils.findRequiredViewAsType(source, R.id.content_top_ll, "field 'contentTopLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegulatoryListActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.refreshLayout = null;
    target.zcRv = null;
    target.contentLl = null;
    target.flLl = null;
    target.searchLl = null;
    target.contentTopLl = null;

    // Removing the listener drops the reference it holds to the activity.
    searchLlView.setOnClickListener(null);
    searchLlView = null;
  }
}
