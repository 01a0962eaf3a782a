/*
 * Looks up the three views MyTeamActivity needs from its inflated layout, casts each to its
 * expected type and stores it in the activity's fields; unbind later clears them so the activity
 * stops holding those views.
 */
package com.example.newsinformation.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MyTeamActivity_ViewBinding(MyTeamActivity target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.yqmTv = Utils.findRequiredViewAsType(source, R.id.yqm_tv, "field 'yqmTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyTeamActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.yqmTv = null;
    target.refreshLayout = null;
  }
}
