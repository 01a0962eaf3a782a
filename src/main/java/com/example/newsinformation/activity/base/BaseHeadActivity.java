/*
 * Gives each screen a toolbar with a back button, a title, optional text beside the back button
 * and an optional right-hand text or icon, and puts the screen's own layout beneath it. onCreate
 * applies the font-size setting, inflates the bar layout and finds and wires its views; the
 * overridden setContentView then adds each subclass layout into base_content. The back button and
 * the system back key both go through back(), which runs the optional pre-back listener before
 * finishing. Right-hand text and icon clicks go through onRightClick to an optional listener. The
 * setters work only after onCreate has found the views.
 */
package com.example.newsinformation.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.utils.SpUtils;

/**
 * 带返回键和标题的activity（右边可以放文字或图标）
 */
public class BaseHeadActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView titleBack;        // 标题返回按钮
    private TextView titleLeft;         // 返回按钮右边的文字
    protected TextView titleTv;         // 标题栏文字
    protected TextView titleRight;      // 标题栏最右边文字
    private ImageView baseImgRight;     // 可设置的右边图标
    protected HeadRightOnclickListen onclickListen;   // 右边被点击的监听
    private HeadPreBackListen preBackListen;          // 返回前的监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as BaseServiceActivity: the text-size theme must be set before any inflation.
        SpUtils.setFontSize(this);
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the override below would inflate into
        // base_content, which exists only once this layout is set.
        super.setContentView(R.layout.activity_base_head);
        initBaseView();
    }

    /**
     * Adds the layout as a child of base_content, so the toolbar stays. Subclasses must call
     * super.onCreate first so base_content exists.
     */
    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        // Passing content as the root attaches the inflated views, so each call adds one more
        // child and does not replace an earlier layout.
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        toolbar = this.findViewById(R.id.base_tool_bar);
        // Must run before getSupportActionBar below, which returns the bar built from this
        // toolbar; the flags then hide the default title and icon so only the custom title views
        // show.
        setSupportActionBar(toolbar);
        titleBack = findViewById(R.id.base_nav_back);
        titleLeft = findViewById(R.id.base_title_left);
        titleTv = findViewById(R.id.base_toolbar_title);
        titleRight = findViewById(R.id.base_nav_right);
        baseImgRight = findViewById(R.id.base_img_right);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // One listener serves all three views and picks the action by view id; titleLeft gets no
        // listener, so tapping it does nothing.
        BaseTitleClick click = new BaseTitleClick();
        titleBack.setOnClickListener(click);
        titleRight.setOnClickListener(click);
        baseImgRight.setOnClickListener(click);
    }

    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.base_nav_back:
                    back();
                    break;
                case R.id.base_nav_right:
                case R.id.base_img_right:
                    // Goes through the overridable method, so a subclass that overrides
                    // onRightClick works without registering a listener.
                    onRightClick();
                    break;
                default:
            }
        }
    }

    /**
     * 返回：先通知返回前的监听（例如setResult），再关闭页面
     */
    public void back() {
        if (preBackListen != null) {
            // Runs before finish so the listener can still call setResult or save state for the
            // page being closed.
            preBackListen.headPreBack();
        }
        this.finish();
    }

    /**
     * 监听返回按钮（手机自带），和左上角返回走同一个方法
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 右边文字或图标被点击
     */
    protected void onRightClick() {
        // Nothing happens when no listener is set and the subclass does not override this.
        if (onclickListen != null) {
            onclickListen.onRightClick();
        }
    }

    /**
     * 设置标题，页面被加载时改变标题栏内容
     */
    public void setTitle(String title) {
        // A String argument picks this overload rather than Activity.setTitle(CharSequence);
        // titleTv is null until onCreate, and a null title leaves the current text.
        if (title != null && titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 设置返回键图标
     *
     * @param resIcon 图标资源，例如 R.drawable.ic_fanhui
     */
    public void setFanHuiImage(int resIcon) {
        // Like the setters below except setTitle, this dereferences a view found in onCreate and
        // so must be called after super.onCreate.
        titleBack.setImageResource(resIcon);
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param colorRes 颜色资源，例如 R.color.colorSys
     */
    public void setBack(int colorRes) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * 设置标题文字颜色（左边文字一起改）
     *
     * @param colorRes 颜色资源
     */
    public void setTitleTextColor(int colorRes) {
        int color = ContextCompat.getColor(this, colorRes);
        titleTv.setTextColor(color);
        titleLeft.setTextColor(color);
    }

    /**
     * 设置右边文字和颜色
     *
     * @param text     文字，例如"编辑"
     * @param colorRes 颜色资源
     */
    public void setTitleRight(String text, int colorRes) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
        titleRight.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * 设置右上角图标
     *
     * @param rightImage 图标
     */
    public void setTitleRight(Drawable rightImage) {
        // A null drawable leaves the icon as it was; it does not hide an icon set earlier.
        if (rightImage != null) {
            baseImgRight.setVisibility(View.VISIBLE);
            baseImgRight.setImageDrawable(rightImage);
        }
    }

    /**
     * 设置返回键右边的文字
     */
    public void setTitleLeft(String text) {
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setText(text);
    }

    /**
     * 右边被点击的监听
     */
    public void setOnRightClickListen(HeadRightOnclickListen onRightClick) {
        // Read at click time by onRightClick, so it may be set or replaced at any point after
        // creation.
        onclickListen = onRightClick;
    }

    /**
     * 返回前的监听（左上角返回和手机返回键都会调用）
     */
    public void setHeadPreBackListen(HeadPreBackListen preBackListen) {
        this.preBackListen = preBackListen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.get returns the one app-wide instance, so this clears the image memory cache
        // shared by every screen, not just this one.
        Glide.get(this).clearMemory();
    }
}
