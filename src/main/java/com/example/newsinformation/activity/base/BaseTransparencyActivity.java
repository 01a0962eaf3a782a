/*
 * A base activity with no toolbar. It applies the font-size setting, sets a bare container layout,
 * and on Lollipop and later lets content draw under a transparent status bar. Subclass layouts are
 * added into base_content through the overridden setContentView. Glide's memory cache is cleared
 * on destroy.
 */
package com.example.newsinformation.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.utils.SpUtils;

/**
 * 透明状态栏的activity（没有标题栏，内容从屏幕顶部开始）
 */
public class BaseTransparencyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SpUtils.setFontSize(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_transparency);
        initBaseView();
    }

    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        // setStatusBarColor needs API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 内容延伸到状态栏下面，状态栏透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN places the content at the very top, behind the status bar.
            // LAYOUT_STABLE keeps the insets fixed when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }
}
