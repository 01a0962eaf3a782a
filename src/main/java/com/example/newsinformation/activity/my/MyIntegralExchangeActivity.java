/*
 * Shows the points-exchange screen with a fixed header and loads no data. onCreate applies the
 * saved font size before inflating the layout and binding views. It then sets a light status bar
 * and the header's title, background colour, white title text and back icon.
 */
package com.example.newsinformation.activity.my;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;

/**
 * 我的积分兑换
 */
public class MyIntegralExchangeActivity extends BaseHeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_integral_exchange);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true, R.color.colorSys);
        setTitle("积分兑换");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
    }
}
