/*
 * Connects CommonDataFragment2 to its layout. The constructor looks up five views by id in the
 * inflated source view and assigns them to the fragment's fields, and unbind sets those fields
 * back to null. It serves as the Unbinder that ButterKnife.bind returns for that fragment, which
 * the fragment keeps until onDestroy.
 */
package com.example.newsinformation.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.ganxin.library.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonDataFragment2_ViewBinding implements Unbinder {
  private CommonDataFragment2 target;

  @UiThread
  public CommonDataFragment2_ViewBinding(CommonDataFragment2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout missing one of these ids fails at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
    target.infomationsLl = Utils.findRequiredViewAsType(source, R.id.infomations_ll, "field 'infomationsLl'", LinearLayout.class);
    target.infomationsRv = Utils.findRequiredViewAsType(source, R.id.infomations_rv, "field 'infomationsRv'", RecyclerView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
  }

  @Override
  public void unbind() {
    CommonDataFragment2 target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.topLl = null;
    target.infomationsLl = null;
    target.infomationsRv = null;
    target.loadDataLayout = null;
  }
}
