/*
 * Wires FpIssueActivity's views for ButterKnife.bind. It looks up the list and refresh layout by
 * id and stores them in the activity's fields, and routes clicks on the submit button and
 * select-all box to the activity's onClick. unbind undoes all of that.
 */
package com.example.newsinformation.activity.my.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FpIssueActivity_ViewBinding implements Unbinder {
  private FpIssueActivity target;

  private View submitTvView;

  private View allCbView;

  @UiThread
  public FpIssueActivity_ViewBinding(FpIssueActivity target) {
    // Uses the activity's whole window decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FpIssueActivity_ViewBinding(final FpIssueActivity target, View source) {
    this.target = target;

    View view;
    target.fpRv = Utils.findRequiredViewAsType(source, R.id.fp_rv, "field 'fpRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
    submitTvView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // submit opens the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_cb, "method 'onClick'");
    allCbView = view;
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
    FpIssueActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fpRv = null;
    target.refreshLayout = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
    allCbView.setOnClickListener(null);
    allCbView = null;
  }
}
