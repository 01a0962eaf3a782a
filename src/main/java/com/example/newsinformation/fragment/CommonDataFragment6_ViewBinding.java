/*
 * Wires a CommonDataFragment6 view tree into the fragment's fields on construction, and sends
 * clicks on toDy_tv to the fragment's onClick. unbind clears those fields and that listener, and
 * it may be called only once.
 */
package com.example.newsinformation.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonDataFragment6_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment. It is nulled in unbind, and that null marks the
   * bindings as cleared.
   */
  private CommonDataFragment6 target;

  /**
   * Kept so unbind can take the click listener off the same view.
   */
  private View toDyTvView;

  public CommonDataFragment6_ViewBinding(final CommonDataFragment6 target, View source) {
    this.target = target;

    target.mrtjRv = Utils.findRequiredViewAsType(source, R.id.mrtj_rv, "field 'mrtjRv'", RecyclerView.class);
    target.titlesLl = Utils.findRequiredViewAsType(source, R.id.titles_ll, "field 'titlesLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toDy_tv, "field 'toDyTv' and method 'onClick'");
    target.toDyTv = Utils.castView(view, R.id.toDy_tv, "field 'toDyTv'", TextView.class);
    toDyTvView = view;
    // The debouncing listener lets one click through and ignores further clicks until it
    // re-enables, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommonDataFragment6 target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrtjRv = null;
    target.titlesLl = null;
    target.refreshLayout = null;
    target.toDyTv = null;

    toDyTvView.setOnClickListener(null);
    toDyTvView = null;
  }
}
