/*
 * Binds MyFriendSearchActivity's list, refresh layout and two tab underlines from the window's
 * decor view, and sends clicks on the user and follows tab headers to its onClick. The two header
 * views are kept so unbind can detach their listeners before clearing every reference, and unbind
 * may be called only once.
 */
package com.example.newsinformation.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyFriendSearchActivity_ViewBinding implements Unbinder {
  private MyFriendSearchActivity target;

  private View yhLlView;

  private View wdgzLlView;

  public MyFriendSearchActivity_ViewBinding(MyFriendSearchActivity target) {
    // The decor view as root lets the lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public MyFriendSearchActivity_ViewBinding(final MyFriendSearchActivity target, View source) {
    this.target = target;

    View view;
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    // Plain View lookups with no type check, because the activity only changes the visibility of
    // these views.
    target.yhv = Utils.findRequiredView(source, R.id.yh_v, "field 'yhv'");
    target.wdgzv = Utils.findRequiredView(source, R.id.wdgz_v, "field 'wdgzv'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.yh_ll, "method 'onClick'");
    yhLlView = view;
    // The debouncing listener suppresses rapid repeated taps, so one tab tap triggers one reset
    // search.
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
  }

  @Override
  public void unbind() {
    MyFriendSearchActivity target = this.target;
    // A second unbind throws rather than repeating the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.yhv = null;
    target.wdgzv = null;
    target.refreshLayout = null;

    // Listeners are detached before the references are dropped, so the headers no longer call into
    // the activity.
    yhLlView.setOnClickListener(null);
    yhLlView = null;
    wdgzLlView.setOnClickListener(null);
    wdgzLlView = null;
  }
}
