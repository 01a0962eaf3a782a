/*
 * Base activity that gives subclasses a toolbar with a back button, a title, a right button and a
 * drop-down menu of four entries. A subclass's own layout goes into the base_content container.
 * onCreate first installs the frame layout and then initBaseView finds the views, attaches one
 * shared click listener and reads the expert id once from user preferences. A tap on the right
 * button shows the menu after a short delay. Every tap through the shared listener hides the menu
 * first. The menu entries either start question or article screens or call back through a listener
 * set by setItemOnClickListen. Both the toolbar back button and the hardware back key end in
 * back().
 */
package com.example.newsinformation.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.example.newsinformation.activity.qaa.WdIssueArticleActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.StringUtil;

/**
 * @desc 带顶部菜单的返回activity
 */
public class BaseMenuActivity extends AppCompatActivity {
    private ImageView titleBack;// 标题返回按钮
    protected TextView titleTv;  // 标题栏文字
    protected TextView titleRight;  //  标题栏最右边文字
    protected LinearLayout menuLl;  // 菜单
    protected LinearLayout wdLl;
    protected LinearLayout spLl;
    protected LinearLayout twll;
    protected LinearLayout wzll;    // 发布文章ll
    /**
     * Set through setItemOnClickListen; while it is null, a tap on sp_ll only hides the menu.
     */
    private HeadMenuItemOnClickListen itemOnClickListen;  // 头部条目的监听
    /**
     * Read once in initBaseView from the user preference "id", with an empty default. An empty
     * value blocks the article entry, and later changes to the preference are not seen by this
     * instance.
     */
    private String authId;      // 专家id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the override below inflates into
        // base_content, and that container exists only once this frame layout is set.
        super.setContentView(R.layout.activity_base_menu);
        initBaseView();
    }


    /**
     * Subclass layouts are inflated into base_content instead of replacing the window content, so
     * the toolbar stays. A subclass must therefore call it after super.onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        Toolbar toolbar = this.findViewById(R.id.base_tool_bar);
        setSupportActionBar(toolbar);
        titleTv = findViewById(R.id.base_toolbar_title);
        titleBack = findViewById(R.id.base_nav_back);
        titleRight = findViewById(R.id.base_nav_right);
        menuLl = findViewById(R.id.menu_ll);
        wdLl = findViewById(R.id.wd_ll);
        spLl = findViewById(R.id.sp_ll);
        twll = findViewById(R.id.tw_ll);
        wzll = findViewById(R.id.wz_ll);
        BaseTitleClick click = new BaseTitleClick();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        titleBack.setOnClickListener(click);
        titleRight.setOnClickListener(click);
        wdLl.setOnClickListener(click);
        spLl.setOnClickListener(click);
        twll.setOnClickListener(click);
        wzll.setOnClickListener(click);
        authId = SharedPreferencesCommon.getSharedPreferencesUser(this).getString("id", "");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            System.out.println("进来了");
            // The menu is hidden before the switch on every tap, including a right-button tap,
            // which shows it again later from onRightClick.
            menuLl.setVisibility(View.GONE);
            switch (v.getId()) {
                case R.id.base_nav_back:
                    onBackClick();
                    break;
                case R.id.base_nav_right:
                    onRightClick();
                    break;
                case R.id.wd_ll:
                    // This entry and the tw_ll entry both open WdIssueActivity but pass different
                    // extras: here flag "1" with an empty topic_id, there flag "2" with no
                    // topic_id.
                    Intent intent = new Intent(BaseMenuActivity.this.getBaseContext(), WdIssueActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "1");
                    bundle.putString("topic_id", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.sp_ll:
                    if (itemOnClickListen != null) {
                        itemOnClickListen.menuOnclick();
                    }
                    break;
                case R.id.tw_ll:
                    Intent it = new Intent(BaseMenuActivity.this.getBaseContext(), WdIssueActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("flag", "2");
                    it.putExtras(bun);
                    startActivity(it);
                    break;
                case R.id.wz_ll:
                    // With no expert id, a toast is shown and the method returns before any
                    // activity is started.
                    if (StringUtil.isEmpty(authId)) {
                        ToastUtil.showInfo(getBaseContext(), "您还不是专家，不能发布文章！");
                        return;
                    }
                    Intent wz = new Intent(BaseMenuActivity.this.getBaseContext(), WdIssueArticleActivity.class);
                    Bundle bun1 = new Bundle();
                    bun1.putString("id", "");
                    wz.putExtras(bun1);
                    startActivity(wz);
                    break;
                default:
            }
        }
    }

    /**
     * 返回按钮被点击
     */
    public void back() {
        this.finish();
    }

    /**
     * 监听返回按钮（手机自带）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent through back(), so a subclass that overrides
        // back() handles both this key and the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 左边返回按钮被点击
     */
    private void onBackClick() {
        back();
    }

    /**
     * 设置标题，页面被加载时改变标题栏内容
     */
    public void setTitle(String title) {
        // Ignored when the title is null or when called before initBaseView has found titleTv.
        if (title != null && titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 设置返回键图标
     *
     * @param resIcon
     */
    public void setFanHuiImage(int resIcon) {
        titleBack.setImageResource(resIcon);
    }

    /**
     * 右边按钮被点击，延时显示菜单
     */
    protected void onRightClick() {
        // The new Handler posts to the calling thread's looper, which is the UI thread in a click
        // handler. The menu becomes visible about 100 ms after onClick has set it GONE.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                menuLl.setVisibility(View.VISIBLE);
            }
        }, 100);

    }

    public void setItemOnClickListen(HeadMenuItemOnClickListen itemOnClickListen) {
        this.itemOnClickListen = itemOnClickListen;
    }

    /**
     * INVISIBLE keeps the menu's layout space, unlike the GONE used by the click listener.
     */
    public void menyHide() {
        menuLl.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache each time any such activity is destroyed.
        Glide.get(this).clearMemory();
    }
}
