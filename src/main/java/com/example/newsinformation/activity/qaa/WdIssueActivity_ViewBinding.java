/*
 * Connects WdIssueActivity to its layout: the two-argument constructor looks up each required view
 * in source, stores it in the matching field of target and sends clicks on add_label_tv to
 * target.onclick. unbind reverses this by clearing every field and the listener, and it can run
 * only once.
 */
package com.example.newsinformation.activity.qaa;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;

public class WdIssueActivity_ViewBinding implements Unbinder {
  private WdIssueActivity target;

  private View addLabelTvView;

  public WdIssueActivity_ViewBinding(WdIssueActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WdIssueActivity_ViewBinding(final WdIssueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type, and the string
    // names the field in that error.
    target.imgGv = Utils.findRequiredViewAsType(source, R.id.img_gv, "field 'imgGv'", GridView.class);
    target.contextEt = Utils.findRequiredViewAsType(source, R.id.context_et, "field 'contextEt'", EditText.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.isDefaults = Utils.findRequiredViewAsType(source, R.id.is_default_s, "field 'isDefaults'", Switch.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.moneyLl = Utils.findRequiredViewAsType(source, R.id.money_ll, "field 'moneyLl'", LinearLayout.class);
    target.labelEt = Utils.findRequiredViewAsType(source, R.id.label_et, "field 'labelEt'", EditText.class);
    target.labelLl = Utils.findRequiredViewAsType(source, R.id.label_ll, "field 'labelLl'", AutoNextLineLinearlayout.class);
    target.labelsLl = Utils.findRequiredViewAsType(source, R.id.labels_ll, "field 'labelsLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_label_tv, "method 'onclick'");
    addLabelTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap adds at most
    // one label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WdIssueActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGv = null;
    target.contextEt = null;
    target.titleEt = null;
    target.isDefaults = null;
    target.moneyEt = null;
    target.moneyLl = null;
    target.labelEt = null;
    target.labelLl = null;
    target.labelsLl = null;

    // The view is kept in this field only so its listener can be removed here.
    addLabelTvView.setOnClickListener(null);
    addLabelTvView = null;
  }
}
