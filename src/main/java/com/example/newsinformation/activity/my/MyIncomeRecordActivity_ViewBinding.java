/*
 * Butter Knife view binding for the income record screen. It stores eight views in the activity's
 * fields and points the clicks of the three tab views at target.onClick, which tells them apart by
 * id. unbind clears the fields and listeners, and throws if it is called a second time. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package com.example.newsinformation.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyIncomeRecordActivity_ViewBinding implements Unbinder {
  private MyIncomeRecordActivity target;

  /**
   * Held only so unbind can detach their listeners.
   */
  private View exTllView;

  private View addLlView;

  private View allLlView;

  public MyIncomeRecordActivity_ViewBinding(MyIncomeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyIncomeRecordActivity_ViewBinding(final MyIncomeRecordActivity target, View source) {
    this.target = target;

    View view;
    // The tab markers are read as plain View, so no type check is made on them.
    target.allv = Utils.findRequiredView(source, R.id.allv, "field 'allv'");
    target.addv = Utils.findRequiredView(source, R.id.addv, "field 'addv'");
    target.exv = Utils.findRequiredView(source, R.id.exv, "field 'exv'");
    target.jfRl = Utils.findRequiredViewAsType(source, R.id.jf_rl, "field 'jfRl'", RecyclerView.class);
    // RefreshLayout is an interface, so the check is that the found view implements it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.wdxjTv = Utils.findRequiredViewAsType(source, R.id.wdxj_tv, "field 'wdxjTv'", TextView.class);
    target.zgsrTv = Utils.findRequiredViewAsType(source, R.id.zgsr_tv, "field 'zgsrTv'", TextView.class);
    target.zgzcTv = Utils.findRequiredViewAsType(source, R.id.zgzc_tv, "field 'zgzcTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ex_tll, "method 'onClick'");
    exTllView = view;
    // A quick repeat tap is debounced before it reaches onClick, which would otherwise show the
    // dialog and reset the tab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ll, "method 'onClick'");
    addLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'onClick'");
    allLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyIncomeRecordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allv = null;
    target.addv = null;
    target.exv = null;
    target.jfRl = null;
    target.refreshLayout = null;
    target.wdxjTv = null;
    target.zgsrTv = null;
    target.zgzcTv = null;

    exTllView.setOnClickListener(null);
    exTllView = null;
    addLlView.setOnClickListener(null);
    addLlView = null;
    allLlView.setOnClickListener(null);
    allLlView = null;
  }
}
