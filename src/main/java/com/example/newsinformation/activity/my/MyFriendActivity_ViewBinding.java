/*
 * Connects MyFriendActivity's list and refresh layout to the inflated layout and sends clicks on
 * the search, follow and friend headers to its onClick. ButterKnife.bind(this) builds it on the
 * window's decor view, and each lookup fails if its id is missing. The three clickable views are
 * kept so that unbind can detach their listeners and null every reference.
 */
package com.example.newsinformation.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyFriendActivity_ViewBinding implements Unbinder {
  private MyFriendActivity target;

  private View searchLlView;

  private View wdgzLlView;

  private View wdhyLlView;

  public MyFriendActivity_ViewBinding(MyFriendActivity target) {
    // Using the decor view as the root lets lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public MyFriendActivity_ViewBinding(final MyFriendActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or is not of the given type; the quoted string names the member
    // in that error.
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_ll, "method 'onClick'");
    searchLlView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not start two
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wdgz_ll, "method 'onClick'");
    wdgzLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wdhy_ll, "method 'onClick'");
    wdhyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFriendActivity target = this.target;
    // Only one unbind is allowed; a second call throws instead of touching views that have already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a reentrant call is already rejected before the fields are
    // released.
    this.target = null;

    target.dataRv = null;
    target.refreshLayout = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    searchLlView.setOnClickListener(null);
    searchLlView = null;
    wdgzLlView.setOnClickListener(null);
    wdgzLlView = null;
    wdhyLlView.setOnClickListener(null);
    wdhyLlView = null;
  }
}
