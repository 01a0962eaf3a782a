/*
 * A base activity for publishing screens. onCreate applies the font-size setting and sets a layout
 * with a toolbar holding a left text, a title and a right text. A subclass's later setContentView
 * call inflates its own layout into base_content below that toolbar. A tap on the left text
 * finishes the screen, and a tap on the right text goes through onRightClick to any registered
 * HeadRightOnclickListen. Glide's memory cache is cleared when the screen is destroyed.
 */
package com.example.newsinformation.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.utils.SpUtils;

/**
 * 发布页面的activity：左边文字（取消）关闭页面，右边文字（发布）提交
 */
public class BaseTextActivity extends AppCompatActivity {
    private TextView titleBack;     // 左边文字
    protected TextView titleTv;     // 标题栏文字
    protected TextView titleRight;  // 右边文字
    protected HeadRightOnclickListen onclickListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is inflated, in the same order as the
        // other base activities.
        SpUtils.setFontSize(this);
        super.onCreate(savedInstanceState);
        // This calls super.setContentView because this class's own override only inflates into
        // base_content, and base_content exists only once this base layout is set.
        super.setContentView(R.layout.activity_base_text);
        initBaseView();
    }

    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        // Passing content as the root attaches the inflated layout as its child and keeps the
        // toolbar. Calling this twice adds a second copy rather than replacing the first.
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        Toolbar toolbar = this.findViewById(R.id.base_tool_bar);
        setSupportActionBar(toolbar);
        titleBack = findViewById(R.id.base_nav_back_tv);
        titleTv = findViewById(R.id.base_toolbar_title);
        titleRight = findViewById(R.id.base_nav_right);
        // This is non-null because setSupportActionBar was just given the toolbar. The flags hide
        // the default title and up arrow, so only the custom toolbar views show.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        BaseTitleClick click = new BaseTitleClick();
        titleBack.setOnClickListener(click);
        titleRight.setOnClickListener(click);
    }

    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.base_nav_back_tv:
                    back();
                    break;
                case R.id.base_nav_right:
                    onRightClick();
                    break;
                default:
            }
        }
    }

    /**
     * 返回（取消）
     */
    public void back() {
        // onBackPressed is not overridden here, so the system back key does not pass through this
        // method.
        this.finish();
    }

    /**
     * 右边文字（发布）被点击
     * The publishing screens implement HeadRightOnclickListen, so their public onRightClick
     * overrides this one and runs whether or not they registered themselves with setOnclickListen.
     */
    protected void onRightClick() {
        // With no listener and no override, a tap on the right text does nothing.
        if (onclickListen != null) {
            onclickListen.onRightClick();
        }
    }

    /**
     * 设置左边文字，例如"取消"
     */
    public void setTitleBack(String text) {
        titleBack.setText(text);
    }

    /**
     * 设置右边文字，例如"发布"
     */
    public void setTitleRight(String text) {
        // The right text is made visible only here, so it appears once a screen sets it.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
    }

    /**
     * 右边文字被点击的监听
     */
    public void setOnclickListen(HeadRightOnclickListen onclickListen) {
        this.onclickListen = onclickListen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }
}
