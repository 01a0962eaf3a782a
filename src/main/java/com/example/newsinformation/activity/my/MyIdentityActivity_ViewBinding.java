/*
 * Generated view binding for MyIdentityActivity. The constructor looks up the list container, the
 * loading layout and the identity label by ID and writes them into the activity's package-private
 * fields. unbind clears them again.
 */
package com.example.newsinformation.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.ganxin.library.LoadDataLayout;

public class MyIdentityActivity_ViewBinding implements Unbinder {
  private MyIdentityActivity target;

  public MyIdentityActivity_ViewBinding(MyIdentityActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyIdentityActivity_ViewBinding(MyIdentityActivity target, View source) {
    this.target = target;

    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    target.sfTv = Utils.findRequiredViewAsType(source, R.id.sf_tv, "field 'sfTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyIdentityActivity target = this.target;
    // A second unbind call throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;
    target.loadDataLayout = null;
    target.sfTv = null;
  }
}
