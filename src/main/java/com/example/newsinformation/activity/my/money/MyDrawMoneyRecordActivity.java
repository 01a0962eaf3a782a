/*
 * Lists the user's past withdrawals one page at a time, with pull-to-refresh and load-more. page
 * holds the next page to request and lastPage the last page the server reports; getData posts page
 * with request code 0, and each successful response advances page, updates lastPage and either
 * builds the list and adapter or appends to them. Refresh clears the adapter so the next response
 * rebuilds it, and onFinish stops both spinners whether the request succeeded or failed.
 */
package com.example.newsinformation.activity.my.money;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.entity.DrawMoneyEntity;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDrawMoneyRecordActivity extends BaseHeadActivity implements OnLoadMoreListener, OnRefreshListener, HttpListner {
    @BindView(R.id.tx_rv)
    RecyclerView txRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Null means the next successful response starts a new list and sets a new adapter on the
     * RecyclerView.
     */
    private CommonAdapter commonAdapter;//适配器
    /**
     * page starts at 1 and is the next page to fetch; lastPage stays null until the first response
     * arrives.
     */
    private Integer page = 1, lastPage;
    private List<DrawMoneyEntity> list;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_draw_money_record);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("提现记录");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        getData();
    }

    public void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/cash_out_record", param, 0, this, this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with last_page 3, the first response leaves page at 2, later loads fetch pages
        // 2 and 3 and leave page at 4, and the next load reports no more data.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Nulling the adapter sends the next response down the first-page path; lastPage is kept
        // until that response replaces it.
        list = null;
        page = 1;
        commonAdapter = null;
        getData();
    }


    @Override
    public void OnSucceed(int what, Map map) {
        if (what == 0) {
            page = page + 1;
            // The response must carry last_page, since its value is read through toString.
            lastPage = StringUtil.stringToInt(map.get("last_page").toString());
            //适配器为空
            if (commonAdapter == null) {
                list = new ArrayList<>();
                List<DrawMoneyEntity> ls = null;
                // The data value is serialized back to JSON and parsed again to turn the generic
                // map entries into typed DrawMoneyEntity objects.
                ls = gson.fromJson(gson.toJson(map.get("data")), new TypeToken<List<DrawMoneyEntity>>() {
                }.getType());
                list.addAll(ls);
                // The adapter holds this same list instance, so later appends show up after
                // notifyDataSetChanged.
                commonAdapter = new CommonAdapter<DrawMoneyEntity>(this, R.layout.item_draw_money, list) {
                    @Override
                    protected void convert(ViewHolder viewHolder, DrawMoneyEntity drawMoneyEntity, int position) {
                        TextView txTitleTv = viewHolder.getView(R.id.tx_title_tv);
                        TextView txMoneyTv = viewHolder.getView(R.id.tx_money_tv);
                        TextView txDateTv = viewHolder.getView(R.id.tx_date_tv);
                        // Type 0 is the bank card, and 1 and 2 match the two channel labels the
                        // draw screen sends as type; any other value leaves a recycled row's
                        // earlier title in place.
                        switch (drawMoneyEntity.getType()){
                            case 0:
                                txTitleTv.setText("提现到银行卡");
                                break;
                            case 1:
                                txTitleTv.setText("提现到微信");
                                break;
                            case 2:
                                txTitleTv.setText("提现到支付宝");
                                break;
                        }
                        txMoneyTv.setText("￥"+drawMoneyEntity.getMoney());
                        // add_time is a timestamp turned into a year-month-day string by DateUtil.
                        txDateTv.setText(DateUtil.stampToStringYmd(drawMoneyEntity.getAdd_time()));
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                txRv.setLayoutManager(layoutManager);
                txRv.setAdapter(commonAdapter);
            } else {
                //追加到已有列表
                List<DrawMoneyEntity> ls = null;
                ls = gson.fromJson(gson.toJson(map.get("data")), new TypeToken<List<DrawMoneyEntity>>() {
                }.getType());
                list.addAll(ls);
                // Rebinds the whole list rather than only the appended rows.
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Both calls run no matter whether a refresh or a load-more started the request, so
        // neither spinner is left running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
