/*
 * Shows the user's income log in three tabs, loading it page by page with no pull-to-refresh.
 * onCreate binds the views and requests page 1 of the current tab. onClick switches tab, resets
 * page and that tab's list, and requests again. OnSucceed fills the three totals, advances page,
 * stores last_page and appends the rows; a tab's first rows build a new adapter over that tab's
 * list, and later pages only add to that list and notify. onLoadMore keeps calling getData until
 * page passes lastPage, and onFinish hides the dialog and ends the load-more indicator for any
 * request code.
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

/**
 * 功能：收益记录
 */
public class MyIncomeRecordActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener {


    /**
     * Tab markers; each onClick case makes exactly one of them visible, matching the type it sets.
     */
    View allv;
    View addv;
    View exv;
    /**
     * These view fields carry no annotations; MyIncomeRecordActivity_ViewBinding fills them when
     * ButterKnife.bind runs, and they are null before that.
     */
    RecyclerView jfRl;
    RefreshLayout refreshLayout;

    TextView wdxjTv;
    TextView zgsrTv;
    TextView zgzcTv;

    private CommonAdapter<LogEntity> commonAdapter;
    private Dialog dialog;
    private List<LogEntity> list = new ArrayList<>();
    /**
     * Rows gathered per tab. onClick replaces the chosen tab's list with a new empty one, and that
     * empty list is what makes OnSucceed build a fresh adapter for it.
     */
    private List<LogEntity> allList = new ArrayList<>();
    private List<LogEntity> addList = new ArrayList<>();
    private List<LogEntity> exList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Next page to ask for: starts at 1, goes back to 1 on each tab switch, and is raised only by
     * a reply whose code matches the current type.
     */
    private Integer page = 1;
    /**
     * Stays null until the first accepted reply; onLoadMore treats null as not known yet, not as
     * the end.
     */
    private Integer lastPage;
    /**
     * type is sent as the log filter: 0 for all_ll, 1 for add_ll, 2 for ex_tll. It also picks
     * which list a response is appended to, and tags the request, so a reply for the tab left
     * before it arrived is dropped.
     */
    private Integer type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_income_record);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("收入记录");

        // Only load-more is active, so the list grows page by page and is never reloaded by a
        // pull.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        setFanHuiImage(R.drawable.ic_fanhuihei);
        allv.setVisibility(View.VISIBLE);
        dialog = DialogUtil.getInstance(this);

        getData();

    }

    /**
     * Posts the current type and page, with the request code set to type. For example, type 1 and
     * page 3 send type "1", for "1", page "3" with what 1, and OnSucceed matches that what against
     * type.
     */
    public void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("type",type+"");
        param.put("for","1");
        param.put("page", "" + page);
        Log.i("获取日志参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/integral_log", param, type, this, this);
    }

    public void onClick(View view) {
        // Hidden again in onFinish.
        dialog.show();
        // The new tab pages from its first page again, whatever the last tab reached.
        refreshLayout.setNoMoreData(false);
        switch (view.getId()) {
            case R.id.ex_tll:
                allv.setVisibility(View.INVISIBLE);
                addv.setVisibility(View.INVISIBLE);
                exv.setVisibility(View.VISIBLE);
                type = 2;
                page = 1;
                exList = new ArrayList<>();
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
            case R.id.all_ll:
                allv.setVisibility(View.VISIBLE);
                addv.setVisibility(View.INVISIBLE);
                exv.setVisibility(View.INVISIBLE);
                type = 0;
                page = 1;
                allList = new ArrayList<>();
                getData();
                break;

        }

    }

    @Override
    public void OnSucceed(int what, Map data) {

        Gson gson = new Gson();
        // Example: tapping add_ll while a page for all_ll is in flight sets type to 1. That reply
        // then arrives with what 0 and is ignored, so page keeps its reset value of 1.
        if (what == type) {
            // The three totals come with every page and are overwritten each time.
            wdxjTv.setText(data.get("current_integral").toString());
            zgsrTv.setText(data.get("add_log").toString());
            zgzcTv.setText(data.get("sub_log").toString());

            // Raised before the rows are read, so after page 1 arrives page is 2, the page
            // onLoadMore asks for next.
            page++;
            Map log = (Map) data.get("log");
            // last_page sits inside the nested log map, next to the data rows.
            lastPage = StringUtil.stringToInt(log.get("last_page").toString());

            // Gson returns the rows as untyped maps, so they are turned back into JSON and read
            // again as LogEntity.
            List<LogEntity> datas=gson.fromJson(gson.toJson(log.get("data")), new TypeToken<List<LogEntity>>() {}.getType());

            // An empty list means this is the tab's first reply, so the adapter is rebuilt over
            // that list. If a page brings no rows, the list stays empty and the next reply
            // rebuilds the adapter again.
            if (type.equals(0)) {
                if (allList.size() == 0) {
                    allList.addAll(datas);
                    setAdapter(allList);
                } else {
                    allList.addAll(datas);
                    commonAdapter.notifyDataSetChanged();

                }
            } else if (type.equals(1)) {
                if (addList.size() == 0) {
                    addList.addAll(datas);
                    setAdapter(addList);
                } else {
                    addList.addAll(datas);
                    commonAdapter.notifyDataSetChanged();

                }
            } else if (type.equals(2)) {
                if (exList.size() == 0) {
                    exList.addAll(datas);
                    setAdapter(exList);
                } else {
                    exList.addAll(datas);
                    commonAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    /**
     * The adapter keeps the given list, so a later addAll on that list followed by
     * notifyDataSetChanged shows the new rows without a new adapter. The same layout manager is
     * set again on each call.
     */
    public void setAdapter(List<LogEntity> list) {
        commonAdapter = new CommonAdapter<LogEntity>(MyIncomeRecordActivity.this, R.layout.item_jf, list) {

            @Override
            protected void convert(ViewHolder holder, LogEntity logEntity, int position) {

                TextView jfTitleTv = holder.getView(R.id.jf_title_tv);
                TextView jfDateTv = holder.getView(R.id.jf_date_tv);
                TextView jfValueTv = holder.getView(R.id.jf_value_tv);

                jfTitleTv.setText(logEntity.getName());
                // add_time is turned to text and parsed as a long, so a value that is not a whole
                // number throws NumberFormatException.
                jfDateTv.setText(DateUtil.stampToStringYmd(Long.valueOf(logEntity.getAdd_time().toString())));
                jfValueTv.setText(logEntity.getMoney());

            }
        };

        jfRl.setLayoutManager(linearLayoutManager);
        jfRl.setAdapter(commonAdapter);
    }

    /**
     * A failed reply leaves page as it was, so the next load-more asks for the same page again.
     */
    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs for any request code, including replies that OnSucceed ignored.
        dialog.hide();
        refreshLayout.finishLoadMore();
    }

    /**
     * Example with last_page 3: the replies for pages 1, 2 and 3 raise page to 4. The next
     * load-more finds 4 > 3, so the list is marked as having no more data until a tab switch
     * clears that mark.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here because the dialog belongs to this activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
