/*
 * Connects MyIntegralRuleActivity's contentWv to the R.id.content_wv WebView and releases it on
 * unbind. The one-argument constructor searches the activity window's decor view. unbind nulls its
 * target first, so a second call finds none and throws IllegalStateException.
 */
package com.example.newsinformation.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyIntegralRuleActivity_ViewBinding implements Unbinder {
  private MyIntegralRuleActivity target;

  @UiThread
  public MyIntegralRuleActivity_ViewBinding(MyIntegralRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIntegralRuleActivity_ViewBinding(MyIntegralRuleActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing or is not a
    // WebView.
    target.contentWv = Utils.findRequiredViewAsType(source, R.id.content_wv, "field 'contentWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWv = null;
  }
}
