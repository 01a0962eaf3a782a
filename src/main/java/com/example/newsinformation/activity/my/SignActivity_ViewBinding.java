/*
 * Looks up SignActivity's progress container and milestone list from its layout and routes taps on
 * the sign and points-record buttons to its onClick; unbind clears the fields and detaches both
 * listeners.
 */
package com.example.newsinformation.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  /**
   * The button views are kept so unbind can remove the listeners set here.
   */
  private View qdTvView;

  private View jfJlTvView;

  public SignActivity_ViewBinding(SignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    target.jdLl = Utils.findRequiredViewAsType(source, R.id.jd_ll, "field 'jdLl'", LinearLayout.class);
    target.signRv = Utils.findRequiredViewAsType(source, R.id.sign_rv, "field 'signRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.qd_tv, "method 'onClick'");
    qdTvView = view;
    // The debouncing listener drops repeat taps until the main thread re-enables it, so a quick
    // double tap produces one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.jf_jl_tv, "method 'onClick'");
    jfJlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // Calling unbind twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jdLl = null;
    target.signRv = null;

    qdTvView.setOnClickListener(null);
    qdTvView = null;
    jfJlTvView.setOnClickListener(null);
    jfJlTvView = null;
  }
}
