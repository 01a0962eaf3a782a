/*
 * Pages through invoice records. getData posts the current page. OnSucceed turns each row into an
 * FpEntity plus a JSON string of its orders, and either builds the adapter from the first response
 * or appends to the shared lists. onRefresh clears that state so the next response rebuilds the
 * adapter. onLoadMore asks for another page only while page is not past lastPage. onFinish ends
 * whichever refresh or load-more animation is running.
 */
package com.example.newsinformation.activity.my.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.entity.FpEntity;
import com.example.newsinformation.entity.OrderItem;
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

/**
 * 开票历史：invoice records from /api/Article/order/invoice_list {page}, with pull-to-refresh and
 * load-more. A row opens FpOrdersActivity with the record's "orders" as a JSON array.
 */
public class FpHistoryActivity extends BaseHeadActivity implements HttpListner, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.fp_history_rv)
    RecyclerView fpHistoryRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    /**
     * One Gson instance serves every conversion, including the count in convert.
     */
    private Gson gson = new Gson();
    /**
     * The next page to request; advanced on each successful response.
     */
    private Integer page = 1;
    /**
     * lastPage is null until a response arrives. onLoadMore uses that to tell "not loaded yet"
     * apart from "no more pages".
     */
    private Integer lastPage;
    /**
     * On the first response, list becomes the adapter's data list, so rows appended to it later
     * show after notifyDataSetChanged.
     */
    private List<FpEntity> list;
    /**
     * The "orders" JSON array of each record, kept in step with list.
     */
    private List<String> ordersList;
    private CommonAdapter<FpEntity> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_history);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("开票历史");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Loads page 1. Later pages come only from onLoadMore.
        getData();
    }

    public void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", page.toString());
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/invoice_list", param, 0, this, this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            // page moves on before parsing, so after page 1 returns, page is 2. A response with a
            // null data list still advances it.
            page++;
            // The response must carry last_page, because its value is read with toString.
            lastPage = StringUtil.stringToInt(data.get("last_page").toString());
            List<Map> maps = (List<Map>) data.get("data");
            List<FpEntity> fps = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            if (maps != null) {
                for (Map map : maps) {
                    // Each row is re-serialised into the entity; its orders are handed to
                    // FpOrdersActivity as a JSON array of OrderItem.
                    fps.add(gson.fromJson(gson.toJson(map), FpEntity.class));
                    Object rawOrders = map.get("orders");
                    List<OrderItem> items = rawOrders == null ? null : gson.fromJson(gson.toJson(rawOrders),
                            new TypeToken<List<OrderItem>>() {
                            }.getType());
                    // A row without orders stores "[]", so it counts 0 and FpOrdersActivity
                    // receives an empty array.
                    orders.add(gson.toJson(items == null ? new ArrayList<OrderItem>() : items));
                }
            }
            // A null adapter means this is the first response since start or since a refresh.
            if (commonAdapter == null) {
                list = fps;
                ordersList = orders;
                commonAdapter = new CommonAdapter<FpEntity>(this, R.layout.item_fp_history, list) {
                    @Override
                    protected void convert(ViewHolder holder, FpEntity fp, int position) {
                        TextView titleTv = holder.getView(R.id.title_tv);
                        TextView stateTv = holder.getView(R.id.state_tv);
                        TextView typeTv = holder.getView(R.id.type_tv);
                        TextView moneyTv = holder.getView(R.id.money_tv);
                        TextView dateTv = holder.getView(R.id.date_tv);
                        TextView orderTv = holder.getView(R.id.order_tv);
                        LinearLayout contentLl = holder.getView(R.id.content_ll);

                        titleTv.setText(fp.getTitle() == null ? "" : fp.getTitle());
                        stateTv.setText(fp.getStatus_string() == null ? "" : fp.getStatus_string());
                        // Comparing through Integer.valueOf(2).equals also covers a null field. In
                        // that case the row reads 个人 · 电子发票.
                        String typeText = Integer.valueOf(2).equals(fp.getType()) ? "企业" : "个人";
                        typeText += Integer.valueOf(2).equals(fp.getSend_type()) ? " · 纸质发票" : " · 电子发票";
                        typeTv.setText(typeText);
                        moneyTv.setText("￥" + (fp.getMoney() == null ? "0" : fp.getMoney()));
                        dateTv.setText(fp.getAdd_time() == null ? "" : DateUtil.stampToString(fp.getAdd_time()));
                        // position also indexes ordersList, because both lists are filled and
                        // cleared together.
                        String orders = ordersList.get(position);
                        // The JSON is parsed only to count entries. For example, a two-element
                        // array shows 共2个订单 >.
                        int count = gson.fromJson(orders, List.class).size();
                        orderTv.setText("共" + count + "个订单 >");

                        // Putting the orders on the view's tag means a reused holder opens the
                        // orders of the row it currently shows.
                        contentLl.setTag(R.id.id_order, orders);
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FpHistoryActivity.this, FpOrdersActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("orders", v.getTag(R.id.id_order).toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                fpHistoryRv.setLayoutManager(layoutManager);
                fpHistoryRv.setAdapter(commonAdapter);
            } else {
                list.addAll(fps);
                ordersList.addAll(orders);
                commonAdapter.notifyDataSetChanged();
            }
            // The empty text appears only when no records have loaded across all pages.
            emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Both finish calls run after every request, since either gesture may have started it.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is the next page: with last_page 3, pages 2 and 3 load, then no more data.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The old adapter stays on screen until the page-1 response builds a fresh one and
        // replaces it. lastPage keeps its old value until then.
        page = 1;
        commonAdapter = null;
        list = null;
        ordersList = null;
        getData();
    }
}
