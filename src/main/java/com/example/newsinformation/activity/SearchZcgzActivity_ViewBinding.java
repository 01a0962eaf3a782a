/*
 * Binds four views of a SearchZcgzActivity by looking each one up by id under a root view and
 * storing it in the activity's field, and clears those fields again on unbind. The one-argument
 * constructor uses the window's decor view as the root and hands off to the two-argument one,
 * which does the lookups. unbind works only once per binding.
 */
package com.example.newsinformation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
import com.ganxin.library.LoadDataLayout;

public class SearchZcgzActivity_ViewBinding implements Unbinder {
  private SearchZcgzActivity target;

  public SearchZcgzActivity_ViewBinding(SearchZcgzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchZcgzActivity_ViewBinding(SearchZcgzActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and names the quoted field in its message.
    target.tagsLl = Utils.findRequiredViewAsType(source, R.id.tags_ll, "field 'tagsLl'", AutoNextLineLinearlayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    target.keysLl = Utils.findRequiredViewAsType(source, R.id.keys_ll, "field 'keysLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchZcgzActivity target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLl = null;
    target.searchEt = null;
    target.loadDataLayout = null;
    target.keysLl = null;
  }
}
