/*
 * Shows the points-rule text in a WebView under a white header with a dark back icon. initData
 * loads a fixed HTML snippet, enables JavaScript and attaches a WebChromeClient whose progress
 * callback does nothing. The HttpListner callbacks are empty, and no request is sent from here.
 */
package com.example.newsinformation.activity.my;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * 我的积分规则
 */
public class MyIntegralRuleActivity extends BaseHeadActivity implements HttpListner {
    /**
     * Assigned by MyIntegralRuleActivity_ViewBinding during ButterKnife.bind, so it is null before
     * onCreate binds it and after unbind.
     */
    WebView contentWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_integral_rule);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("积分规则");
        setFanHuiImage(R.drawable.ic_fanhuihei);

        // Runs after ButterKnife.bind because it uses contentWv.
        initData();
    }

    public void initData() {
        String data = "<p>啥都干哈哈工大</p>";
        contentWv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // 开启javascript
        WebSettings mWebSettings = contentWv.getSettings();
        mWebSettings.setJavaScriptEnabled(true);


        contentWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    @Override
    public void OnSucceed(int what, Map data) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
