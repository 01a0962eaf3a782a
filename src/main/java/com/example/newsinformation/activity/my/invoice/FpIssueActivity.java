/*
 * Lists the user's orders a page at a time so they can pick some to invoice. Each server page is
 * wrapped into FpEntity objects, each carrying a check flag, and appended to one shared list that
 * the adapter renders with a month header above the first order of each month. Checkboxes,
 * select-all and submit all read or write the flags in that list. Submit opens FpFormActivity with
 * the chosen ids and their total price, and a result code of 0 clears everything and reloads from
 * page 1. Load-more keeps asking for pages until page passes last_page.
 */
package com.example.newsinformation.activity.my.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.PopDialog;
import com.example.newsinformation.common.ToastUtil;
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
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FpIssueActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener {

    /**
     * Filled in by FpIssueActivity_ViewBinding during ButterKnife.bind, so it is null before
     * setContentView and bind have run.
     */
    RecyclerView fpRv;
    private CommonAdapterPack<FpEntity> commonAdapterPack;
    /**
     * Holds the "yyyy-MM" of the row before the one being bound, so a row gets a month header
     * when its month differs from the row above, whatever order rows are bound in.
     */
    private String yf = "";
    /**
     * This is the same list object the adapter is built on, so appending to it or flipping a flag
     * here is what the rows show after a notify.
     */
    private List<FpEntity> list = new ArrayList<>();
    /**
     * page is the next page to request: it starts at 1 and rises on each successful response.
     * lastPage stays null until the first response arrives.
     */
    private Integer page = 1, lastPage;
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_issue);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("开具发票");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        // Pull-to-refresh is off, so the only way to fetch more is load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        getData();
    }

    public void getData() {

        Map<String, String> param = new HashMap<>();
        param.put("status", "1");
        param.put("page", page + "");
        // Request code 0 is what OnSucceed checks for to treat the response as an order page. This
        // activity is the listener for the result.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/list", param, 0, this, this);
    }


    /**
     * Not annotated here. FpIssueActivity_ViewBinding routes clicks on submit_tv and all_cb to
     * this method.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_cb:
                CheckBox cb = (CheckBox) view;
                System.out.println("当前全选" + cb.isChecked());
                System.out.println("数据条数" + fpRv.getChildCount());
                // Select-all only checks boxes; unchecking it leaves rows as they are. It marks
                // every loaded order, shown or scrolled away, and the rows redraw from the marks.
                if (cb.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        // Orders already applied for or invoiced stay unchecked.
                        if (list.get(i).getOrderItem().getReceipt_status().equals(0)) {
                            list.get(i).setCheke(true);
                        }
                    }
                    commonAdapterPack.notifyDataSetChanged();
                }
                break;
            case R.id.submit_tv:
                List<String> ids = new ArrayList<>();
                // Prices are added as BigDecimal, so decimal amounts sum without floating-point
                // drift before being passed on as a string.
                BigDecimal bigDecimal = new BigDecimal(0);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsCheke()) {
                        ids.add(list.get(i).getOrderItem().getId().toString());
                        bigDecimal = bigDecimal.add(new BigDecimal(list.get(i).getOrderItem().getTotal_price()));
                    }
                }
                String idStrs = StringUtil.stringJoin(",", ids);
                // With nothing checked the joined string is empty or null, so the user gets a
                // toast instead of an empty form.
                if (idStrs != null && !"".equals(idStrs)) {
                    Intent intent = new Intent(this, FpFormActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", idStrs);
                    bundle.putString("price", bigDecimal.toString());
                    intent.putExtras(bundle);
                    // Request code 0 has the form's result come back through onActivityResult.
                    startActivityForResult(intent, 0);
                    yf = "";
                } else {
                    ToastUtil.showMsg(this, "请选择需要开发票的订单！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the value of Activity.RESULT_CANCELED, which is also the code a finished activity
        // returns when it sets none.
        if (resultCode == 0) {
            page = 1;
            // Dropping the adapter makes the next OnSucceed build a fresh one on the new list.
            // Otherwise the old adapter, still holding the old list, would only be notified.
            commonAdapterPack = null;
            list = new ArrayList<>();
            getData();
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        if (what == 0) {
            // The page counter advances before parsing, so the next load-more asks for the
            // following page.
            page++;
            // last_page from the response is what onLoadMore compares page against to decide
            // whether more pages remain.
            lastPage = StringUtil.stringToInt(data.get("last_page").toString());
            List<Map> maps = (List<Map>) data.get("data");
            List<FpEntity> fps = new ArrayList<>();
            for (int i = 0; i < maps.size(); i++) {
                // Each raw map is turned back into JSON and parsed as an OrderItem, because the
                // response arrives as untyped maps.
                OrderItem order = gson.fromJson(gson.toJson(maps.get(i)), new TypeToken<OrderItem>() {
                }.getType());
                FpEntity fpEntity = new FpEntity();
                fpEntity.setOrderItem(order);
                // Every newly loaded order starts unchecked, whatever was chosen on earlier pages.
                fpEntity.setCheke(false);
                fps.add(fpEntity);
            }
            list.addAll(fps);
            // Later pages are appended to the list the adapter already holds, so the list keeps
            // its place; the first page builds the adapter.
            if (commonAdapterPack != null) {
                commonAdapterPack.notifyDataSetChanged();
                return;
            }
            commonAdapterPack = new CommonAdapterPack<FpEntity>(this, R.layout.item_invoice, list) {
                @Override
                protected void convert(ViewHolder holder, FpEntity fp, final int position) {
                    // Only the first row shows the top block with the invoicing-notes and history
                    // links, whose clicks go to the adapter's onClick below.
                    if (position == 0) {
                        holder.getView(R.id.top_ll).setVisibility(View.VISIBLE);
                        holder.getView(R.id.top_ri_ll).setVisibility(View.VISIBLE);
                        holder.getView(R.id.kpxz_tv).setOnClickListener(this);
                        holder.getView(R.id.kpls_tv).setOnClickListener(this);
                    } else {
                        // Recycled views can come from row 0, so every other row hides the top
                        // block explicitly.
                        holder.getView(R.id.top_ri_ll).setVisibility(View.GONE);
                    }


                    TextView titleTv = holder.getView(R.id.title_tv);
                    TextView moneyTv = holder.getView(R.id.money_tv);
                    TextView dateTv = holder.getView(R.id.date_tv);
                    TextView stateTv = holder.getView(R.id.state_tv);

                    titleTv.setText(fp.getOrderItem().getOrder_name());
                    moneyTv.setText("￥" + fp.getOrderItem().getTotal_price());
                    dateTv.setText(DateUtil.stampToString(fp.getOrderItem().getAdd_time()));

                    CheckBox actionCb = holder.getView(R.id.action_cb);
                    // Rows are recycled, so the box and state text are set from this entry.
                    // Only receipt_status 0 is selectable, and the tag keeps the position for the
                    // click handler. Status 1 and 2 disable the box and show their state text.
                    actionCb.setChecked(fp.getIsCheke());
                    actionCb.setEnabled(fp.getOrderItem().getReceipt_status().equals(0));
                    // The state text is cleared first, so a recycled row never keeps the label of
                    // a previous order.
                    stateTv.setText("");
                    if (fp.getOrderItem().getReceipt_status().equals(0)) {
                        actionCb.setOnClickListener(this);
                        actionCb.setTag(position);
                    } else if (fp.getOrderItem().getReceipt_status().equals(1)) {
                        stateTv.setText("申请开票中");
                    } else if (fp.getOrderItem().getReceipt_status().equals(2)) {
                        stateTv.setText("已开票");
                    }
                    String ym = DateUtil.stampToStringByFormat(fp.getOrderItem().getAdd_time(), "yyyy-MM");
                    System.out.println(fp.getOrderItem().getOrder_name());
                    System.out.println(fp.getOrderItem().getAdd_time());

                    // Show the month header only on the first item of each month
                    yf = position == 0 ? "" : DateUtil.stampToStringByFormat(getDatas().get(position - 1).getOrderItem().getAdd_time(), "yyyy-MM");
                    if (!ym.equals(yf)) {
                        TextView yTv = holder.getView(R.id.y_tv);
                        holder.getView(R.id.top_ll).setVisibility(View.VISIBLE);
                        yf = ym;
                        yTv.setText(yf);
                    } else {
                        holder.getView(R.id.top_ll).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    switch (view.getId()) {
                        case R.id.action_cb:
                            System.out.println("下标" + ((Integer) view.getTag()).intValue());
                            CheckBox checkBox = (CheckBox) view;
                            // The tag set while binding gives the position. The flag is written to
                            // the shared entry, which is what select-all and submit read.
                            getDatas().get((Integer) view.getTag()).setCheke(checkBox.isChecked());
                            break;
                        case R.id.kpxz_tv:
                            new PopDialog(mContext)
                                    .setTitle("开票须知")
                                    .setMessage(mContext.getString(R.string.hint_kpxz))
                                    .setConfirm(mContext.getString(R.string.btn_wzdl), new PopDialog.IOnConfirmListener() {
                                        @Override
                                        public void onConfirm(PopDialog popDialog) {

                                        }
                                    })
                                    .show();
                            break;
                        case R.id.kpls_tv:
                            // Opens the invoice history screen from the link shown on row 0.
                            Intent intent = new Intent(mContext, FpHistoryActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            };
            // The layout manager and adapter are attached once, when the first page after creation
            // or after a reset arrives.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            fpRv.setLayoutManager(manager);
            fpRv.setAdapter(commonAdapterPack);


        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs when each request ends, so the load-more spinner stops after both success and
        // failure.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        System.out.println(page);
        System.out.println(lastPage);
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


}
