/*
 * Connects MyChatActivity's views. The constructor finds the message list and the input field by
 * id and assigns them to the activity. It also routes clicks on the send button and the image
 * button to the activity's onClick through debouncing listeners. unbind undoes this once, clearing
 * the activity's fields and both listeners, and throws if it is called again. The one-argument
 * constructor searches the activity's decor view.
 */
package com.example.newsinformation.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class MyChatActivity_ViewBinding implements Unbinder {
  private MyChatActivity target;

  private View sendTvView;

  private View msgIvView;

  @UiThread
  public MyChatActivity_ViewBinding(MyChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChatActivity_ViewBinding(final MyChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.msgLv = Utils.findRequiredViewAsType(source, R.id.msg_lv, "field 'msgLv'", RecyclerView.class);
    target.msgEt = Utils.findRequiredViewAsType(source, R.id.msg_et, "field 'msgEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_tv, "method 'onClick'");
    sendTvView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap leads to one call of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_iv, "method 'onClick'");
    msgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.msgLv = null;
    target.msgEt = null;

    sendTvView.setOnClickListener(null);
    sendTvView = null;
    msgIvView.setOnClickListener(null);
    msgIvView = null;
  }
}
