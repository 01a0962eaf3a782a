/*
 * Connects ArticleActivity's view fields and click handlers to its layout in the ButterKnife
 * style. The constructor finds each required view by id under a root view, casts it to the field's
 * type and assigns it to the target's package-private fields. It also routes clicks on three views
 * to target.onClick through debouncing listeners. unbind reverses this by nulling every field and
 * removing the listeners, and it can run only once.
 */
package com.example.newsinformation.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View gzBtnClickView;

  private View fbTvClickView;

  private View fxBtnClickView;

  public ArticleActivity_ViewBinding(ArticleActivity target) {
    // The window's decor view is the root, so setContentView must already have run; onCreate calls
    // ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error message.
    target.contentWv = Utils.findRequiredViewAsType(source, R.id.content_wv, "field 'contentWv'", WebView.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    target.commentsLl = Utils.findRequiredViewAsType(source, R.id.comments_ll, "field 'commentsLl'", LinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.llTv = Utils.findRequiredViewAsType(source, R.id.ll_tv, "field 'llTv'", TextView.class);
    target.allPlTv = Utils.findRequiredViewAsType(source, R.id.all_pl_tv, "field 'allPlTv'", TextView.class);
    target.dataTv = Utils.findRequiredViewAsType(source, R.id.data_tv, "field 'dataTv'", TextView.class);
    // gz_btn is both stored in a field and wired for clicks, so it is found as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.gz_btn, "field 'gzBtn' and method 'onClick'");
    target.gzBtn = Utils.castView(view, R.id.gz_btn, "field 'gzBtn'", Button.class);
    gzBtnClickView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fsTv = Utils.findRequiredViewAsType(source, R.id.fs_tv, "field 'fsTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.txRiv = Utils.findRequiredViewAsType(source, R.id.tx_riv, "field 'txRiv'", RoundedImageView.class);
    // fb_tv and fx_btn get click handlers only and are not stored in target fields.
    view = Utils.findRequiredView(source, R.id.fb_tv, "method 'onClick'");
    fbTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fx_btn, "method 'onClick'");
    fxBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    // A second call throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWv = null;
    target.commentEt = null;
    target.commentsLl = null;
    target.sv = null;
    target.titleTv = null;
    target.llTv = null;
    target.allPlTv = null;
    target.dataTv = null;
    target.gzBtn = null;
    target.fsTv = null;
    target.userNameTv = null;
    target.txRiv = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    gzBtnClickView.setOnClickListener(null);
    gzBtnClickView = null;
    fbTvClickView.setOnClickListener(null);
    fbTvClickView = null;
    fxBtnClickView.setOnClickListener(null);
    fxBtnClickView = null;
  }
}
