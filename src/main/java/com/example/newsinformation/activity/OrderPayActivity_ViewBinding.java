/*
 * ButterKnife view binding for OrderPayActivity: the constructor finds each required view under a
 * root and writes it into the activity's fields, and gives four clickable views debounced
 * listeners that forward to target.onClick. unbind reverses this once: it clears the target
 * reference, nulls the fields and detaches the listeners; a second call throws
 * IllegalStateException.
 */
package com.example.newsinformation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners; wx_pay_ll and pay_tv have no field
   * on the activity, so these are the only references to them here.
   */
  private View yePayLlView;
  private View zfbPayLlView;
  private View wxPayLlView;
  private View payTvView;

  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or holds another view
    // type; the quoted text names the field in that error.
    target.zfb = Utils.findRequiredViewAsType(source, R.id.zfb_zf, "field 'zfb'", ImageView.class);
    target.wx = Utils.findRequiredViewAsType(source, R.id.wx_zf, "field 'wx'", ImageView.class);
    target.ye = Utils.findRequiredViewAsType(source, R.id.ye_zf, "field 'ye'", ImageView.class);
    target.payPwdEt = Utils.findRequiredViewAsType(source, R.id.pay_pwd_et, "field 'payPwdEt'", TextView.class);
    target.orderIv = Utils.findRequiredViewAsType(source, R.id.order_iv, "field 'orderIv'", ImageView.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
    target.orderMoneyTv = Utils.findRequiredViewAsType(source, R.id.order_money_tv, "field 'orderMoneyTv'", TextView.class);
    target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'orderNumberTv'", TextView.class);
    // ye_pay_ll is both a field and a click source, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ye_pay_ll, "field 'yePayLl' and method 'onClick'");
    target.yePayLl = Utils.castView(view, R.id.ye_pay_ll, "field 'yePayLl'", LinearLayout.class);
    yePayLlView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payWayLl = Utils.findRequiredViewAsType(source, R.id.pay_way_ll, "field 'payWayLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zfb_pay_ll, "field 'zfbPayLl' and method 'onClick'");
    target.zfbPayLl = Utils.castView(view, R.id.zfb_pay_ll, "field 'zfbPayLl'", LinearLayout.class);
    zfbPayLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.order_date_tv, "field 'orderDateTv'", TextView.class);
    target.cjsjLl = Utils.findRequiredViewAsType(source, R.id.cjsj_ll, "field 'cjsjLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wx_pay_ll, "method 'onClick'");
    wxPayLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zfb = null;
    target.wx = null;
    target.ye = null;
    target.payPwdEt = null;
    target.orderIv = null;
    target.orderTv = null;
    target.orderMoneyTv = null;
    target.orderNumberTv = null;
    target.yePayLl = null;
    target.payWayLl = null;
    target.zfbPayLl = null;
    target.orderDateTv = null;
    target.cjsjLl = null;

    yePayLlView.setOnClickListener(null);
    yePayLlView = null;
    zfbPayLlView.setOnClickListener(null);
    zfbPayLlView = null;
    wxPayLlView.setOnClickListener(null);
    wxPayLlView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;
  }
}
