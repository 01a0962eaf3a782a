/*
 * Base activity that gives subclasses a toolbar with a back button, a right text button, an
 * optional right icon and a row of text options built from lists. A subclass's layout is inflated
 * into base_content after onCreate has installed the frame. Taps on the right text and on the
 * right icon both go to the HeadRightOnclickListen set through setOnRightClickListen. setOptionsLl
 * appends option items, with dividers between them, to options_ll.
 */
package com.example.newsinformation.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;

import java.util.List;

/**
 * 带rightOption的
 */
public class BaseOptionActivity extends AppCompatActivity {
    private ImageView titleBack;
    protected TextView titleRight;
    private ImageView baseImgRight;     // 可设置的右边图标
    private LinearLayout optionsLl;   // 右边的选项
    /**
     * Set through setOnRightClickListen. While it is null, taps on the right text or icon do
     * nothing.
     */
    protected HeadRightOnclickListen onclickListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_option);
        initBaseView();
    }

    @Override
    public void setContentView(int layoutResID) {
        final ViewGroup content = this.findViewById(R.id.base_content);
        View.inflate(this, layoutResID, content);
    }

    private void initBaseView() {
        Toolbar toolbar = this.findViewById(R.id.base_tool_bar);
        setSupportActionBar(toolbar);
        titleBack = findViewById(R.id.base_nav_back);
        titleRight = findViewById(R.id.base_nav_right);
        optionsLl = findViewById(R.id.options_ll);
        baseImgRight = findViewById(R.id.base_img_right);
        BaseTitleClick click = new BaseTitleClick();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // The right text starts disabled, so it gets no clicks until a subclass enables it, even
        // though the listener is attached below.
        titleRight.setEnabled(false);
        titleBack.setOnClickListener(click);
        titleRight.setOnClickListener(click);
        baseImgRight.setOnClickListener(click);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class BaseTitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.base_nav_back:
                    onBackClick();
                    break;
                case R.id.base_nav_right:
                case R.id.base_img_right:
                    // Without a listener from setOnRightClickListen a tap does nothing.
                    if (onclickListen != null) {
                        onclickListen.onRightClick();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 左边返回按钮被点击
     */
    private void onBackClick() {
        back();
    }

    /**
     * 返回
     */
    public void back() {
        this.finish();
    }


    /**
     * 给右边的按钮添加文字和绑定事件
     *
     * @param titles
     * @param listens
     */
    public void setOptionsLl(List<String> titles, List<View.OnClickListener> listens) {
        // Titles and listeners are paired by index, so listens needs at least as many entries as
        // titles, or get throws IndexOutOfBoundsException. Each call appends to options_ll without
        // clearing what is already there.
        for (int i = 0; titles.size() > i; i++) {
            // Inflated without a parent, so addView gives the item default layout params rather
            // than those of the item's root.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_head_options, null);
            TextView titleTv = itemView.findViewById(R.id.title_tv);
            titleTv.setText(titles.get(i));
            // A divider view is created on every pass but is added only when the item is not the
            // last.
            View dividerView = new View(this);
            itemView.setOnClickListener(listens.get(i));
            optionsLl.addView(itemView);
            View bottomv = itemView.findViewById(R.id.bottom_v);
            // Only the first item shows its bottom_v marker; the rest are INVISIBLE, so their
            // space is still kept.
            if (i == 0) {
                bottomv.setVisibility(View.VISIBLE);
            } else {
                bottomv.setVisibility(View.INVISIBLE);
            }
            // A divider follows every item except the last: with 3 titles, options_ll gets item,
            // divider, item, divider, item, which is 5 children. Each divider is 1 px wide with 20
            // px margins.
            if ((titles.size() - 1) != i) {
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                dividerParams.leftMargin = 20;
                dividerParams.rightMargin = 20;
                dividerParams.topMargin = 20;
                dividerParams.bottomMargin = 20;
                dividerView.setLayoutParams(dividerParams);
                dividerView.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                optionsLl.addView(dividerView);
            }
        }
    }



    /**
     * 设置右上角图标
     *
     * @param rightImage
     */
    public void setTitleRight(Drawable rightImage) {
        // A null drawable leaves the icon as it was; this method only ever shows the icon, never
        // hides it.
        if (rightImage != null) {
            baseImgRight.setVisibility(View.VISIBLE);
            baseImgRight.setImageDrawable(rightImage);
        }
    }

    /**
     * 右边被点击
     *
     * @param onRightClick
     */
    protected void setOnRightClickListen(HeadRightOnclickListen onRightClick) {
        onclickListen = onRightClick;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

}
