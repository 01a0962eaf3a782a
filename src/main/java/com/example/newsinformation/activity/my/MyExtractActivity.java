/*
 * Shows the user's points balance, two totals and a paged points log, split into three tabs: all,
 * added and exchanged. onClick switches the tab, resets the page and that tab's list, and calls
 * getData. OnSucceed fills the three summary texts, appends the page to the current tab's list,
 * and builds an adapter for that list when it was empty. onLoadMore asks for the next page while
 * page does not pass lastPage, and a progress dialog is shown on each tab switch and hidden in
 * onFinish.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.entity.LogEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExtractActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener {

    /**
     * These fields carry no annotations here. MyExtractActivity_ViewBinding, which
     * ButterKnife.bind looks up, sets them and the tab click handlers, so they must stay
     * package-visible. allv, addv and exv mark the selected tab.
     */
    View allv;
    View addv;
    View exv;
    RecyclerView jfRl;
    RefreshLayout refreshLayout;
    TextView jfyeTv;
    TextView zgxzTv;
    TextView zgdhTv;
    private Dialog dialog;
    /**
     * One list per tab. onClick swaps the chosen tab's list for an empty one, which OnSucceed
     * takes as the sign to build a fresh adapter.
     */
    private List<LogEntity> allList = new ArrayList<>();
    private List<LogEntity> addList = new ArrayList<>();
    private List<LogEntity> exList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    private Integer page = 1;
    /**
     * Read again from each reply's log "last_page".
     */
    private Integer lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(MyExtractActivity.this);
        setContentView(R.layout.activity_my_extract);
        ButterKnife.bind(MyExtractActivity.this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("积分记录");
        // Only paging up is enabled; there is no pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        // The all tab starts marked to match the initial type 0.
        allv.setVisibility(View.VISIBLE);
        dialog = DialogUtil.getInstance(MyExtractActivity.this);
        getData();
    }

    /**
     * 0 means all, 1 means added and 2 means exchanged. The value is sent as the "type" parameter
     * and tags the request, so a reply for the tab left before it arrived is dropped.
     */
    private Integer type = 0;//0全部，1：增加，2：兑换

    public void getData() {
        Map<String, String> postData = new HashMap<>();
        postData.put("type", "" + type);
        // Besides type and page, "for" is always sent as "0".
        postData.put("for", "0");
        postData.put("page", "" + page);
        Log.i("获取日志参数", new Gson().toJson(postData));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/integral_log", postData, type, this, this);
    }

    public void onClick(View view) {
        // The dialog stays up until onFinish hides it.
        dialog.show();
        // The new tab pages from its first page again, whatever the last tab reached.
        refreshLayout.setNoMoreData(false);
        switch (view.getId()) {
            case R.id.all_ll:
                allv.setVisibility(View.VISIBLE);
                addv.setVisibility(View.INVISIBLE);
                exv.setVisibility(View.INVISIBLE);
                type = 0;
                page = 1;
                allList = new ArrayList<>();
                getData();
                break;
            case R.id.add_ll:
                allv.setVisibility(View.INVISIBLE);
                addv.setVisibility(View.VISIBLE);
                exv.setVisibility(View.INVISIBLE);
                type = 1;
                page = 1;
                addList = new ArrayList<>();
                getData();
                break;
            case R.id.ex_tll:
                allv.setVisibility(View.INVISIBLE);
                addv.setVisibility(View.INVISIBLE);
                exv.setVisibility(View.VISIBLE);
                type = 2;
                page = 1;
                exList = new ArrayList<>();
                getData();
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map result) {
        Gson gson = new Gson();
        if (what == type) {
            // The summary texts are refreshed from every accepted reply, not just the first page.
            jfyeTv.setText(result.get("current_integral").toString());
            zgxzTv.setText(result.get("add_log").toString());
            zgdhTv.setText(result.get("sub_log").toString());
            page++;
            Map log = (Map) result.get("log");
            lastPage = StringUtil.stringToInt(log.get("last_page").toString());
            // The log rows are turned back into JSON and parsed again to become LogEntity objects.
            List<LogEntity> data = gson.fromJson(gson.toJson(log.get("data")), new TypeToken<List<LogEntity>>() {
            }.getType());
            if (type.equals(0)) {
                // An empty list means this tab has no adapter yet. If a first page comes back
                // empty, the list stays empty and the next page builds the adapter again.
                if (allList.size() == 0) {
                    allList.addAll(data);
                    setAdapter(allList);
                } else {
                    allList.addAll(data);
                    commonAdapter.notifyDataSetChanged();
                }
            } else if (type.equals(1)) {
                if (addList.size() == 0) {
                    addList.addAll(data);
                    setAdapter(addList);
                } else {
                    addList.addAll(data);
                    commonAdapter.notifyDataSetChanged();
                }
            } else if (type.equals(2)) {
                if (exList.size() == 0) {
                    exList.addAll(data);
                    setAdapter(exList);
                } else {
                    exList.addAll(data);
                    commonAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private CommonAdapter<LogEntity> commonAdapter;

    /**
     * Builds a new adapter over the given tab list and attaches it, replacing the previous tab's
     * adapter. From then on, commonAdapter is the one that notifyDataSetChanged in OnSucceed
     * refreshes.
     */
    public void setAdapter(List<LogEntity> plist) {
        commonAdapter = new CommonAdapter<LogEntity>(MyExtractActivity.this, R.layout.item_jf, plist) {
            @Override
            protected void convert(ViewHolder holder, LogEntity data, int position) {
                TextView jf_title_tv = holder.getView(R.id.jf_title_tv);
                TextView jf_date_tv = holder.getView(R.id.jf_date_tv);
                TextView jf_value_tv = holder.getView(R.id.jf_value_tv);
                jf_title_tv.setText(data.getName());
                // add_time is read as a long timestamp and shown as a date by
                // DateUtil.stampToStringYmd.
                jf_date_tv.setText(DateUtil.stampToStringYmd(Long.valueOf(data.getAdd_time().toString())));
                jf_value_tv.setText(data.getIntegral());
            }
        };
        jfRl.setLayoutManager(linearLayoutManager);
        jfRl.setAdapter(commonAdapter);
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Hides the dialog and ends load-more at the end of every request, since both tab switches
        // and paging end here.
        dialog.hide();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        if (dialog != null) dialog.dismiss();
    }
}
