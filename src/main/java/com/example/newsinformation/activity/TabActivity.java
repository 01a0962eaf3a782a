/*
 * Main screen with two tabs. onCreate builds a FragmentTabHost with one indicator per index of the
 * parallel fragment, title and icon arrays, jumps to the tab given by an "index" extra, and
 * registers a WeChat API instance in the static api field. Pressing back twice within 2000 ms
 * finishes the activity. clickDh swaps tab click handlers so a tap selects tab 0 and then calls
 * setAction on the fragment passed to setYwFragment. Video playback is released on pause, and
 * Glide's memory cache is cleared on destroy.
 */
package com.example.newsinformation.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.fragment.Tab1Fragment;
import com.example.newsinformation.fragment.Tab4Fragment;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Map;

public class TabActivity extends AppCompatActivity implements HttpListner {

    FragmentTabHost tabHost;
    /**
     * fragments, tabTitle and imgSelectors are parallel arrays: index i gives the fragment class,
     * title and selector drawable for tab i, so they must keep the same length.
     */
    private Class fragments[] = {Tab1Fragment.class, Tab4Fragment.class};
    private String tabTitle[] = {"首页", "我的"};
    private int imgSelectors[] = {R.drawable.yw_selector, R.drawable.my_selector};
    /**
     * Static and replaced by regToWx on every onCreate, so other classes see the instance from the
     * most recently created TabActivity.
     */
    public static IWXAPI api;
    private Tab1Fragment ywFragment;
    private Handler mHandler = new Handler();
    private SharedPreferences preferencesState;

    /**
     * ywFragment stays null until this is called, and the delayed runnables in clickDh dereference
     * it.
     */
    public void setYwFragment(Tab1Fragment ywFragment) {
        this.ywFragment = ywFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_tab);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        tabHost = this.findViewById(R.id.tabHost);
        // setup must run before addTab; tab contents are placed in the android.R.id.tabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < fragments.length; i++) {

            View mView = getLayoutInflater().inflate(R.layout.item_tab, null);

            ImageView tab_iv = mView.findViewById(R.id.iv);
            TextView tab_tv = mView.findViewById(R.id.tv);

            tab_iv.setBackgroundResource(imgSelectors[i]);
            tab_tv.setText(tabTitle[i]);
            // The tab tag is the index as a string ("0", "1"), and setTab selects by the same
            // order in which tabs are added here.
            tabHost.addTab(tabHost.newTabSpec(i + "").setIndicator(mView),
                    fragments[i], null);


        }

        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            // getInt returns 0 when the key is missing, so an intent with extras but no "index"
            // selects the first tab.
            Integer index = mBundle.getInt("index");
            setTab(index);
        }

        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        // An unset key yields the empty default, which the check below treats like a missing
        // state.
        String mState = preferencesState.getString("state", "");

        if (mState == null || "".equals(preferencesState.getString("state", ""))) {


            CollectEntity mCollectEntity = new CollectEntity();

            ArrayList mCanReadArticle = new ArrayList();
            mCollectEntity.setCanReadArticle(mCanReadArticle);

            ArrayList mListCollect = new ArrayList();
            mCollectEntity.setCollection(mListCollect);

            ArrayList mFans = new ArrayList();
            mCollectEntity.setFans(mFans);

            ArrayList mFocus = new ArrayList();
            mCollectEntity.setFocus(mFocus);

            ArrayList mFriends = new ArrayList();
            mCollectEntity.setFriends(mFriends);

        }
        regToWx();
    }

    public void setTab(int n) {
        tabHost.setCurrentTab(n);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and sets exitTime to t. A press at t+1500
            // gives a difference of 1500, which is not over 2000, so the activity finishes. A
            // press at t+2500 shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showMsg(this, "再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }


    public void clickDh() {

        // A click listener on a tab view replaces the widget's own tab selection, so each handler
        // has to select a tab itself through setTab.
        tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0);

            }
        });

        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTab(0);
                // The runnable runs on the main-thread handler 100 ms after setTab(0) has switched
                // tabs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ywFragment.setAction(6);
                    }
                }, 100);

            }
        });

        tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTab(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ywFragment.setAction(3);

                    }
                }, 100);
            }


        });

        tabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(3);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void OnSucceed(int what, Map map) {
        if (what == 0) {
            // Request code 0 is the only one handled.
            String logo = map.get("logo").toString();
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Creates the API instance with the app id and registers that same id with WeChat. It runs
     * from onCreate, so every creation replaces the static api.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when the activity is destroyed.
        Glide.get(this).clearMemory();
    }


}
