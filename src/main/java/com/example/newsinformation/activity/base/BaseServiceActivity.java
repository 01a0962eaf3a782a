/*
 * Base activity with a toolbar holding a back arrow, a search box that opens SearchActivity when
 * tapped, and a right icon that forwards to a HeadRightOnclickListen. SpUtils.setFontSize is
 * applied before the superclass onCreate and before any layout is inflated. A subclass's layout
 * then goes into base_content. Both the toolbar back arrow and the hardware back key finish the
 * activity.
 */
package com.example.newsinformation.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.SearchActivity;
import com.example.newsinformation.utils.SpUtils;

/**
 *
 * @desc 服务头部的基类
 */
public class BaseServiceActivity extends AppCompatActivity {
    /**
     * Package-private, unlike the other members; only its click is forwarded to subclasses.
     */
    ImageView rightIcon;
    protected HeadRightOnclickListen onclickListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the frame layout or any subclass
        // layout is inflated.
        SpUtils.setFontSize(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_service);
        initBaseView();
    }

    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        View.inflate(this, layoutResID, content);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initBaseView() {
        rightIcon = findViewById(R.id.right_icon);
        Toolbar toolbar = this.findViewById(R.id.base_tool_bar);
        setSupportActionBar(toolbar);
        ImageView baseNavBack = findViewById(R.id.base_nav_back);
        EditText searchEt = findViewById(R.id.search_et);
        // The back arrow calls finish directly, not back(), so overriding back() changes only the
        // hardware back key.
        baseNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        BaseTitleClick click = new BaseTitleClick();
        rightIcon.setOnClickListener(click);
        // The search box works as a button here: a tap opens SearchActivity instead of accepting
        // text in this screen.
        searchEt.setOnClickListener(click);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_icon:
                    onRightClick();
                    break;
                case R.id.search_et:
                    Intent intent = new Intent(BaseServiceActivity.this.getBaseContext(), SearchActivity.class);
                    Bundle bundle = new Bundle();
                    // The "from" extra tells SearchActivity which screen started it; its value is
                    // read only by SearchActivity.
                    bundle.putString("from","11.0");
                    intent.putExtras(bundle);
                    startActivity(intent);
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 右边图标被点击
     */
    protected void onRightClick() {
        // Without a listener set through setOnRightClickListen, a tap on the right icon does
        // nothing.
        if (onclickListen != null) {
            onclickListen.onRightClick();
        }
    }

    protected void setOnRightClickListen(HeadRightOnclickListen onRightClick) {
        onclickListen = onRightClick;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

}
