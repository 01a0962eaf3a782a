/*
 * Binds the views of a VideoDetailsActivity layout to that activity's fields and routes five
 * clickable views to its single onClick method, following ButterKnife's Unbinder contract. The
 * constructor looks up each required view by id under source, checks its type and stores it in the
 * target's field. For each clickable view it also keeps the view in a private field of its own and
 * attaches a debouncing listener. unbind reverses this once: it nulls the target's fields,
 * detaches the listeners and drops the kept references. A second unbind call throws.
 */
package com.example.newsinformation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.example.newsinformation.R;
import com.ganxin.library.LoadDataLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * @desc 视频详情activity的视图绑定
 */
public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private VideoDetailsActivity target;

  /**
   * This field and the next four keep the clickable views so unbind can detach their listeners
   * after the target's own fields have been cleared; fbTvView is the only reference at all to its
   * view.
   */
  private View videoLlView;

  private View commentLlView;

  private View commentEtView;

  private View gzTvView;

  private View fbTvView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs, or every required lookup throws.
   */
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.playerListVideo = Utils.findRequiredViewAsType(source, R.id.player_list_video, "field 'playerListVideo'", JZVideoPlayerStandard.class);
    // Views that have both a field and a click handler are found once as plain Views and then
    // cast, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.video_ll, "field 'videoLl' and method 'onClick'");
    target.videoLl = Utils.castView(view, R.id.video_ll, "field 'videoLl'", LinearLayout.class);
    videoLlView = view;
    // The debouncing listener drops further clicks that arrive in quick succession. All five
    // listeners forward to the same target.onClick, which must tell the views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // videov is kept as a plain View, so no type check is made on it.
    target.videov = Utils.findRequiredView(source, R.id.video_v, "field 'videov'");
    view = Utils.findRequiredView(source, R.id.comment_ll, "field 'commentLl' and method 'onClick'");
    target.commentLl = Utils.castView(view, R.id.comment_ll, "field 'commentLl'", LinearLayout.class);
    commentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.commentv = Utils.findRequiredViewAsType(source, R.id.comment_v, "field 'commentv'", TextView.class);
    target.tagLl = Utils.findRequiredViewAsType(source, R.id.tag_ll, "field 'tagLl'", LinearLayout.class);
    target.vodeoRv = Utils.findRequiredViewAsType(source, R.id.vodeo_rv, "field 'vodeoRv'", RecyclerView.class);
    target.videoContentLl = Utils.findRequiredViewAsType(source, R.id.video_content_ll, "field 'videoContentLl'", LinearLayout.class);
    target.commentContentLl = Utils.findRequiredViewAsType(source, R.id.comment_content_ll, "field 'commentContentLl'", LinearLayout.class);
    target.commentsLl = Utils.findRequiredViewAsType(source, R.id.comments_ll, "field 'commentsLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_et, "field 'commentEt' and method 'onClick'");
    target.commentEt = Utils.castView(view, R.id.comment_et, "field 'commentEt'", EditText.class);
    commentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    target.txRiv = Utils.findRequiredViewAsType(source, R.id.tx_riv, "field 'txRiv'", RoundedImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'videoTitleTv'", TextView.class);
    target.createDateTv = Utils.findRequiredViewAsType(source, R.id.create_date_tv, "field 'createDateTv'", TextView.class);
    target.jjTv = Utils.findRequiredViewAsType(source, R.id.jj_tv, "field 'jjTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.plCountTv = Utils.findRequiredViewAsType(source, R.id.pl_count_tv, "field 'plCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gz_tv, "field 'gzTv' and method 'onClick'");
    target.gzTv = Utils.castView(view, R.id.gz_tv, "field 'gzTv'", TextView.class);
    gzTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // fb_tv has a click handler but no target field, so the view is reachable only through
    // fbTvView.
    view = Utils.findRequiredView(source, R.id.fb_tv, "method 'onClick'");
    fbTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fields below can still
    // be nulled through it.
    VideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerListVideo = null;
    target.videoLl = null;
    target.videov = null;
    target.commentLl = null;
    target.commentv = null;
    target.tagLl = null;
    target.vodeoRv = null;
    target.videoContentLl = null;
    target.commentContentLl = null;
    target.commentsLl = null;
    target.commentEt = null;
    target.sv = null;
    target.loadDataLayout = null;
    target.txRiv = null;
    target.userNameTv = null;
    target.videoTitleTv = null;
    target.createDateTv = null;
    target.jjTv = null;
    target.refreshLayout = null;
    target.plCountTv = null;
    target.gzTv = null;

    // Listeners are removed because each anonymous listener holds a reference to the activity
    // through target.
    videoLlView.setOnClickListener(null);
    videoLlView = null;
    commentLlView.setOnClickListener(null);
    commentLlView = null;
    commentEtView.setOnClickListener(null);
    commentEtView = null;
    gzTvView.setOnClickListener(null);
    gzTvView = null;
    fbTvView.setOnClickListener(null);
    fbTvView = null;
  }
}
