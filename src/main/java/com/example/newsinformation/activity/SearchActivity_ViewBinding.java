/*
 * Connects SearchActivity's view fields, and its onClick for the qx_tv view, to views found by id
 * under a root view, and unbind releases them again. The one-argument constructor uses the
 * activity window's decor view as that root.
 */
package com.example.newsinformation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
import com.ganxin.library.LoadDataLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View qxTvView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view contains the whole content layout, so every id below can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has a different type.
    target.tagsLl = Utils.findRequiredViewAsType(source, R.id.tags_ll, "field 'tagsLl'", AutoNextLineLinearlayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    target.keysLl = Utils.findRequiredViewAsType(source, R.id.keys_ll, "field 'keysLl'", LinearLayout.class);
    target.searchHistoryLl = Utils.findRequiredViewAsType(source, R.id.search_history_ll, "field 'searchHistoryLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.qx_tv, "method 'onClick'");
    qxTvView = view;
    // The debouncing listener passes each accepted click to the activity's onClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLl = null;
    target.searchEt = null;
    target.searchRv = null;
    target.loadDataLayout = null;
    target.keysLl = null;
    target.searchHistoryLl = null;

    // Removing the listener stops the view from keeping a reference to the activity after unbind.
    qxTvView.setOnClickListener(null);
    qxTvView = null;
  }
}
