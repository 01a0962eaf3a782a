/*
 * Connects MyResignCompensateActivity to its layout. It looks up each required view under the
 * source root, casts it into the activity's field, and attaches debounced click listeners to the
 * city and calculate views that forward to the activity's onClick. unbind undoes this only once:
 * it clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.example.newsinformation.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyResignCompensateActivity_ViewBinding implements Unbinder {
  private MyResignCompensateActivity target;

  private View szcsView;
  private View calculateView;

  @UiThread
  public MyResignCompensateActivity_ViewBinding(MyResignCompensateActivity target) {
    // With no root given, the window's decor view is used, so every view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyResignCompensateActivity_ViewBinding(final MyResignCompensateActivity target,
      View source) {
    this.target = target;

    View view;
    target.bcjeEt = Utils.findRequiredViewAsType(source, R.id.bcje_et, "field 'bcjeEt'", EditText.class);
    target.nsjeEt = Utils.findRequiredViewAsType(source, R.id.nsje_et, "field 'nsjeEt'", EditText.class);
    target.ysjeEt = Utils.findRequiredViewAsType(source, R.id.ysje_et, "field 'ysjeEt'", EditText.class);
    target.yjgsEt = Utils.findRequiredViewAsType(source, R.id.yjgs_et, "field 'yjgsEt'", EditText.class);
    // szcs_tv is both a field and a click source, so it is found once, cast into szcsTv, and kept
    // in szcsView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.szcs_tv, "field 'szcsTv' and method 'onClick'");
    target.szcsTv = Utils.castView(view, R.id.szcs_tv, "field 'szcsTv'", TextView.class);
    szcsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // calculate_tv has no field in the activity; its view is kept only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.calculate_tv, "method 'onClick'");
    calculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyResignCompensateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind reaches the guard above
    // instead of clearing again.
    this.target = null;

    target.bcjeEt = null;
    target.nsjeEt = null;
    target.ysjeEt = null;
    target.yjgsEt = null;
    target.szcsTv = null;

    szcsView.setOnClickListener(null);
    szcsView = null;
    calculateView.setOnClickListener(null);
    calculateView = null;
  }
}
