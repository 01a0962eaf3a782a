/*
 * Shows an agreement or help document chosen by the "ename" intent extra. initData sets the header
 * title from that value, puts the LoadDataLayout into its loading state and posts ename to the
 * agreement endpoint with request code 0, passing this activity as listener. NoHttpUtil reports
 * back through OnSucceed or onFailed. On success the returned HTML is rendered in contentWv, and
 * the layout's status follows the outcome.
 */
package com.example.newsinformation.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class ProtocolActivity extends BaseHeadActivity implements HttpListner {

    WebView contentWv;
    LoadDataLayout loadDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }
    public void initData(){
        // The starting intent must carry extras with an "ename" string; switching on a null String
        // throws NullPointerException.
        String type=getIntent().getExtras().getString("ename");
        // Only seven ename values set a title; any other value keeps the current title but still
        // sends the request.
        switch (type){
            case "site":
                setTitle("企事慧站点协议");
                break;
            case "member":
                setTitle("企事慧用户协议");
                break;
            case "author":
                setTitle("企事慧专家协议");
                break;
            case "download":
                setTitle("下载手册");
                break;
            case "upload":
                setTitle("上传手册");
                break;
            case "integral":
                setTitle("积分规则");
                break;
            case "privacy":
                setTitle("隐私服务");
                break;
                default:
                    break;
        }
        // LOADING is set before the request. OnSucceed later moves it to SUCCESS, and onFailed
        // moves it to ERROR.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        Map<String,String> params = new HashMap<>();
        params.put("ename", type);Log.i("查询协议接口参数", new Gson().toJson(params));
        // Request code 0 is the value OnSucceed switches on to recognise this response.
        NoHttpUtil.sendHttpForJsonPost("/api/api/get_agreement_info", params, 0, this, this);
    }

    @Override
    public void OnSucceed(int what, Map result) {
        switch (what){
            case 0:
                // A map without a "code" key counts as the agreement payload and its "content"
                // HTML is rendered. When "code" is present, the layout goes straight to SUCCESS
                // and nothing is loaded into contentWv.
                if(result.get("code")==null) {
                    // A null base URL leaves relative links in the HTML with no site to resolve
                    // against. The text is passed as UTF-8 HTML.
                    contentWv.loadDataWithBaseURL(null, result.get("content").toString(), "text/html", "utf-8", null);
                    contentWv.getSettings().setJavaScriptEnabled(true);// 可用JS
                    contentWv.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // SUCCESS is set only once progress reaches 100, not on earlier
                            // updates.
                            if (newProgress == 100) {
                                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                            }
                        }
                    });
                }else{
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                }
                break;
        }
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onFailed(int what, Response response) {
        // Every failed request shows the error state, whatever the request code.
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Glide's memory cache as the activity is destroyed.
        Glide.get(this).clearMemory();
    }
}
