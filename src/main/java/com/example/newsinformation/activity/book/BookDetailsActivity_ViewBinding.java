/*
 * Connects BookDetailsActivity to its inflated layout. The constructor finds each view by id,
 * casts it and writes it into the activity's fields, then wires zxzx_tv and jrxx_tv to the
 * activity's onClick. unbind reverses this by clearing the fields and the two click listeners, and
 * it can succeed only once per instance.
 */
package com.example.newsinformation.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.ganxin.library.LoadDataLayout;

public class BookDetailsActivity_ViewBinding implements Unbinder {
  private BookDetailsActivity target;

  /**
   * These views are kept so unbind can detach the click listeners set on them.
   */
  private View zxzxTvView;

  private View jrxxTvView;

  @UiThread
  public BookDetailsActivity_ViewBinding(BookDetailsActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the string names the field in that
    // error.
    target.detailsWv = Utils.findRequiredViewAsType(source, R.id.details_wv, "field 'detailsWv'", WebView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    target.radioRg = Utils.findRequiredViewAsType(source, R.id.radio_rg, "field 'radioRg'", RadioGroup.class);
    target.mlRv = Utils.findRequiredViewAsType(source, R.id.ml_rv, "field 'mlRv'", RecyclerView.class);
    target.xhRv = Utils.findRequiredViewAsType(source, R.id.xh_rv, "field 'xhRv'", RecyclerView.class);
    target.wzxqLl = Utils.findRequiredViewAsType(source, R.id.wzxq_ll, "field 'wzxqLl'", LinearLayout.class);
    target.wzmlRl = Utils.findRequiredViewAsType(source, R.id.wzml_rl, "field 'wzmlRl'", RelativeLayout.class);
    target.cnxhRl = Utils.findRequiredViewAsType(source, R.id.cnxh_rl, "field 'cnxhRl'", RelativeLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // Found first as a plain View so one reference serves both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.zxzx_tv, "field 'zxzxTv' and method 'onClick'");
    target.zxzxTv = Utils.castView(view, R.id.zxzx_tv, "field 'zxzxTv'", TextView.class);
    zxzxTvView = view;
    // Debouncing drops a click that arrives before the listener's posted re-enable has run, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.jrxx_tv, "field 'jrxxTv' and method 'onClick'");
    target.jrxxTv = Utils.castView(view, R.id.jrxx_tv, "field 'jrxxTv'", TextView.class);
    jrxxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailsActivity target = this.target;
    // Because target is cleared right after this check, a second unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsWv = null;
    target.loadDataLayout = null;
    target.radioRg = null;
    target.mlRv = null;
    target.xhRv = null;
    target.wzxqLl = null;
    target.wzmlRl = null;
    target.cnxhRl = null;
    target.sv = null;
    target.zxzxTv = null;
    target.jrxxTv = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    zxzxTvView.setOnClickListener(null);
    zxzxTvView = null;
    jrxxTvView.setOnClickListener(null);
    jrxxTvView = null;
  }
}
