/*
 * Connects WdZjRankingActivity's dataRv field to the data_rv view and clears it again. The
 * one-argument constructor searches from the activity's decor view. The two-argument constructor
 * assigns the field through Utils.findRequiredViewAsType, which fails if the view is missing or is
 * not a RecyclerView. unbind nulls the stored target and the field, and a second call throws
 * IllegalStateException.
 */
package com.example.newsinformation.activity.qaa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class WdZjRankingActivity_ViewBinding implements Unbinder {
  private WdZjRankingActivity target;

  @UiThread
  public WdZjRankingActivity_ViewBinding(WdZjRankingActivity target) {
    // The decor view holds the inflated layout only after setContentView, which is why onCreate
    // calls ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WdZjRankingActivity_ViewBinding(WdZjRankingActivity target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdZjRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
  }
}
