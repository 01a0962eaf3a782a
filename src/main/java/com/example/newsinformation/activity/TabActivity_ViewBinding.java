/*
 * Looks up the FragmentTabHost with id tabHost under a root view (the window's decor view by
 * default) and stores it in TabActivity.tabHost. unbind nulls that field and throws if it is
 * called a second time.
 */
package com.example.newsinformation.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class TabActivity_ViewBinding implements Unbinder {
  private TabActivity target;

  public TabActivity_ViewBinding(TabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TabActivity_ViewBinding(TabActivity target, View source) {
    this.target = target;

    // TabActivity.onCreate assigns this field again with findViewById on the same id after
    // ButterKnife.bind.
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", FragmentTabHost.class);
  }

  @Override
  public void unbind() {
    TabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
  }
}
