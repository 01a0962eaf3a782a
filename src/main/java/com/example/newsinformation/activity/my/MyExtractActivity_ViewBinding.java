/*
 * Connects MyExtractActivity's package-visible view fields to the views in its layout and routes
 * taps on the three tab rows to its onClick. The constructor does all the lookups. unbind clears
 * the fields and the listeners, and it may only be called once.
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

public class MyExtractActivity_ViewBinding implements Unbinder {
  private MyExtractActivity target;

  private View viewExTll;

  private View viewAddLl;

  private View viewAllLl;

  /**
   * Uses the window's decor view as the root in which every id is looked up.
   */
  public MyExtractActivity_ViewBinding(MyExtractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyExtractActivity_ViewBinding(final MyExtractActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, so a layout that drops one of these
    // views fails at bind time.
    target.allv = Utils.findRequiredView(source, R.id.allv, "field 'allv'");
    target.addv = Utils.findRequiredView(source, R.id.addv, "field 'addv'");
    target.exv = Utils.findRequiredView(source, R.id.exv, "field 'exv'");
    target.jfRl = Utils.findRequiredViewAsType(source, R.id.jf_rl, "field 'jfRl'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.jfyeTv = Utils.findRequiredViewAsType(source, R.id.jfye_tv, "field 'jfyeTv'", TextView.class);
    target.zgxzTv = Utils.findRequiredViewAsType(source, R.id.zgxz_tv, "field 'zgxzTv'", TextView.class);
    target.zgdhTv = Utils.findRequiredViewAsType(source, R.id.zgdh_tv, "field 'zgdhTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ex_tll, "method 'onClick'");
    // Kept so that unbind can remove this listener.
    viewExTll = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ll, "method 'onClick'");
    viewAddLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'onClick'");
    viewAllLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyExtractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.allv = null;
    target.addv = null;
    target.exv = null;
    target.jfRl = null;
    target.refreshLayout = null;
    target.jfyeTv = null;
    target.zgxzTv = null;
    target.zgdhTv = null;

    // After the listeners are removed, taps on the tab rows no longer reach the activity.
    viewExTll.setOnClickListener(null);
    viewExTll = null;
    viewAddLl.setOnClickListener(null);
    viewAddLl = null;
    viewAllLl.setOnClickListener(null);
    viewAllLl = null;
  }
}
