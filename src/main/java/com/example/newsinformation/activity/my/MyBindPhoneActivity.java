/*
 * Shows the bind-phone screen: it applies the font size, inflates and binds the layout, and sets a
 * white status bar. It then styles the base class header with a title, a dark back icon, a white
 * background and black title text. It implements HttpListner but sends no request here, and its
 * three callbacks have empty bodies.
 */
package com.example.newsinformation.activity.my;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * 绑定手机
 */

public class MyBindPhoneActivity extends BaseHeadActivity implements HttpListner {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_bind_phone2);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);

        // Header setters come from BaseHeadActivity and run after setContentView, once the header
        // views exist.
        setTitle("绑定手机");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setBack(R.color.colorWhite);
        setTitleTextColor(R.color.colorBlack);

    }


    @Override
    public void OnSucceed(int what, Map map) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
