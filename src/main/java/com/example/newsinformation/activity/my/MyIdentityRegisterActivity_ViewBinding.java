/*
 * Butter Knife view binding for the identity registration screen. The constructor looks up twelve
 * views by id in the source view and stores them in the activity's fields. It then attaches a
 * click listener to seven more views, and every one of them forwards to target.onClick. unbind
 * undoes both steps. The one-argument constructor searches the window's decor view, so the layout
 * must already be set; Utils.findRequiredView throws when an id is absent, naming the field or
 * method from its description string.
 */
package com.example.newsinformation.activity.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;

public class MyIdentityRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private MyIdentityRegisterActivity target;

  /**
   * The clickable views are kept only so unbind can remove the listeners it attached; the activity
   * gets no field for them.
   */
  private View zszmLlView;

  private View zsfmLlView;

  private View zyzmLlView;

  private View zyfmLlView;

  private View submitBtnView;

  private View zjXyTvView;

  private View addLabelTvView;

  public MyIdentityRegisterActivity_ViewBinding(MyIdentityRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyIdentityRegisterActivity_ViewBinding(final MyIdentityRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, so a layout widget of another type
    // fails here at bind time instead of at first use.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.byyxEt = Utils.findRequiredViewAsType(source, R.id.byyx_et, "field 'byyxEt'", EditText.class);
    target.qyEt = Utils.findRequiredViewAsType(source, R.id.qy_et, "field 'qyEt'", EditText.class);
    target.zwEt = Utils.findRequiredViewAsType(source, R.id.zw_et, "field 'zwEt'", EditText.class);
    target.yqmEt = Utils.findRequiredViewAsType(source, R.id.yqm_et, "field 'yqmEt'", EditText.class);
    target.zszmIv = Utils.findRequiredViewAsType(source, R.id.zszm_iv, "field 'zszmIv'", ImageView.class);
    target.zsfmIv = Utils.findRequiredViewAsType(source, R.id.zsfm_iv, "field 'zsfmIv'", ImageView.class);
    target.zyzmIv = Utils.findRequiredViewAsType(source, R.id.zyzm_iv, "field 'zyzmIv'", ImageView.class);
    target.zyfmIv = Utils.findRequiredViewAsType(source, R.id.zyfm_iv, "field 'zyfmIv'", ImageView.class);
    target.labelEt = Utils.findRequiredViewAsType(source, R.id.label_et, "field 'labelEt'", EditText.class);
    target.labelLl = Utils.findRequiredViewAsType(source, R.id.label_ll, "field 'labelLl'", AutoNextLineLinearlayout.class);
    target.actionCb = Utils.findRequiredViewAsType(source, R.id.action_cb, "field 'actionCb'", CheckBox.class);
    // All seven listeners call the same target.onClick, which has to tell the views apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.zszm_ll, "method 'onClick'");
    zszmLlView = view;
    // DebouncingOnClickListener discards a click that comes in before the previously accepted
    // click is released on the next main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zsfm_ll, "method 'onClick'");
    zsfmLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zyzm_ll, "method 'onClick'");
    zyzmLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zyfm_ll, "method 'onClick'");
    zyfmLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_xy_tv, "method 'onClick'");
    zjXyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_label_tv, "method 'onClick'");
    addLabelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyIdentityRegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.byyxEt = null;
    target.qyEt = null;
    target.zwEt = null;
    target.yqmEt = null;
    target.zszmIv = null;
    target.zsfmIv = null;
    target.zyzmIv = null;
    target.zyfmIv = null;
    target.labelEt = null;
    target.labelLl = null;
    target.actionCb = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer reference the activity.
    zszmLlView.setOnClickListener(null);
    zszmLlView = null;
    zsfmLlView.setOnClickListener(null);
    zsfmLlView = null;
    zyzmLlView.setOnClickListener(null);
    zyzmLlView = null;
    zyfmLlView.setOnClickListener(null);
    zyfmLlView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    zjXyTvView.setOnClickListener(null);
    zjXyTvView = null;
    addLabelTvView.setOnClickListener(null);
    addLabelTvView = null;
  }
}
