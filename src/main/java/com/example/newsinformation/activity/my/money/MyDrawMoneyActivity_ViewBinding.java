package com.example.newsinformation.activity.my.money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyDrawMoneyActivity_ViewBinding implements Unbinder {
  private MyDrawMoneyActivity target;

  private View txWayTvView;
  private View allTxTvView;
  private View submitBtnView;

  @UiThread
  public MyDrawMoneyActivity_ViewBinding(MyDrawMoneyActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView; the
    // activity's onCreate binds only after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDrawMoneyActivity_ViewBinding(final MyDrawMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time instead of on first use.
    view = Utils.findRequiredView(source, R.id.tx_way_tv, "field 'txWayTv' and method 'onClick'");
    target.txWayTv = Utils.castView(view, R.id.tx_way_tv, "field 'txWayTv'", TextView.class);
    txWayTvView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.txJfTv = Utils.findRequiredViewAsType(source, R.id.tx_jf_tv, "field 'txJfTv'", TextView.class);
    target.txWayRg = Utils.findRequiredViewAsType(source, R.id.tx_way_rg, "field 'txWayRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.all_tx_tv, "method 'onClick'");
    allTxTvView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDrawMoneyActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txWayTv = null;
    target.moneyEt = null;
    target.txJfTv = null;
    target.txWayRg = null;

    // Clearing the listeners drops their references to the activity along with the view
    // references.
    txWayTvView.setOnClickListener(null);
    txWayTvView = null;
    allTxTvView.setOnClickListener(null);
    allTxTvView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
