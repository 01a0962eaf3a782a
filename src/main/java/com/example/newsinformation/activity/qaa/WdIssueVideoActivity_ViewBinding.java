/*
 * Connects WdIssueVideoActivity to its layout. It looks up each required view in the given root,
 * assigns it to the activity's field and routes clicks on the cover image and add-label button to
 * onClick through debouncing listeners. unbind undoes all of this once.
 */
package com.example.newsinformation.activity.qaa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.example.newsinformation.common.AutoNextLineLinearlayout;

import org.salient.artplayer.VideoView;

public class WdIssueVideoActivity_ViewBinding implements Unbinder {
  private WdIssueVideoActivity target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View fmIvClickView;

  private View addLabelClickView;

  public WdIssueVideoActivity_ViewBinding(WdIssueVideoActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public WdIssueVideoActivity_ViewBinding(final WdIssueVideoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type, naming the field in the
    // message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.contextEt = Utils.findRequiredViewAsType(source, R.id.context_et, "field 'contextEt'", EditText.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    // fm_iv is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.fm_iv, "field 'fmIv' and method 'onClick'");
    target.fmIv = Utils.castView(view, R.id.fm_iv, "field 'fmIv'", ImageView.class);
    fmIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.labelEt = Utils.findRequiredViewAsType(source, R.id.label_et, "field 'labelEt'", EditText.class);
    target.labelLl = Utils.findRequiredViewAsType(source, R.id.label_ll, "field 'labelLl'", AutoNextLineLinearlayout.class);
    view = Utils.findRequiredView(source, R.id.add_label_tv, "method 'onClick'");
    addLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WdIssueVideoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.contextEt = null;
    target.titleEt = null;
    target.fmIv = null;
    target.labelEt = null;
    target.labelLl = null;

    fmIvClickView.setOnClickListener(null);
    fmIvClickView = null;
    addLabelClickView.setOnClickListener(null);
    addLabelClickView = null;
  }
}
