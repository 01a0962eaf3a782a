// Stand-in for LoadDataLayout: a FrameLayout whose XML children are the content; setStatus()
// shows a spinner (LOADING), the content (SUCCESS) or an error text (ERROR) instead.
package com.ganxin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class LoadDataLayout extends FrameLayout {

    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int ERROR = 13;

    private final View loadingView;
    private final TextView errorView;
    private int status = SUCCESS;
    private final Map<View, Integer> savedVisibility = new WeakHashMap<>();

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setGravity(Gravity.CENTER);
        loading.addView(loadingText);
        loadingView = loading;

        errorView = new TextView(context);
        errorView.setText("加载失败");
        errorView.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(loadingView, lp);
        addView(errorView, new LayoutParams(lp));
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    /** 10 loading, 11 content, 13 error; any other value shows the content. */
    public void setStatus(int status) {
        boolean wasContent = isContent(this.status);
        // Any status other than LOADING or ERROR counts as content here. This stub therefore has
        // no separate empty or no-network view, unlike the library, which has views for those
        // states.
        boolean content = isContent(status);
        this.status = status;
        loadingView.setVisibility(status == LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == ERROR ? VISIBLE : GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == errorView) {
                continue;
            }
            if (wasContent && !content) {
                // hide the content, remembering how each child was
                savedVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            } else if (!wasContent && content) {
                Integer saved = savedVisibility.remove(child);
                child.setVisibility(saved == null ? VISIBLE : saved);
            }
        }
    }

    private static boolean isContent(int status) {
        return status != LOADING && status != ERROR;
    }

    public int getStatus() {
        return status;
    }
}
