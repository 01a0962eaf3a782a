/*
 * Shows a read-only list of the orders passed in by the caller. The intent's "orders" extra holds
 * a JSON array, which Gson parses into OrderItem objects, and each row shows the order number,
 * name, image and price, with the status label chosen from the pay status.
 */
package com.example.newsinformation.activity.my.invoice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.entity.OrderItem;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FpOrdersActivity extends BaseHeadActivity {
    RecyclerView orderRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_orders);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("开票订单");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);

        initData();
    }

    public void initData() {
        // The starting intent must carry extras with an "orders" JSON string, because getExtras()
        // returns null when none were set.
        String orders = this.getIntent().getExtras().getString("orders");
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<OrderItem> element type, so Gson builds OrderItem
        // objects rather than plain maps.
        List<OrderItem> orderItems = gson.fromJson(orders, new TypeToken<List<OrderItem>>() {
        }.getType());
        CommonAdapter<OrderItem> commonAdapter = new CommonAdapter<OrderItem>(this, R.layout.item_order, orderItems) {
            @Override
            protected void convert(ViewHolder holder, OrderItem orderItem, int position) {
                TextView numberTv = holder.getView(R.id.number_tv);
                TextView jyStateTv = holder.getView(R.id.jy_state_tv);
                ImageView imageIv = holder.getView(R.id.image_iv);
                TextView orderNameTv = holder.getView(R.id.order_name_tv);
                TextView moneyTv = holder.getView(R.id.money_tv);
                TextView hjTv = holder.getView(R.id.hj_tv);

                numberTv.setText(orderItem.getOrder_no());
                // type_string is only the fallback label. Pay status 0 or 1 overwrites it below,
                // and any other value leaves it in place.
                jyStateTv.setText(orderItem.getType_string());
                orderNameTv.setText(orderItem.getOrder_name());
                moneyTv.setText(orderItem.getTotal_price());
                hjTv.setText(orderItem.getTotal_price());
                // Glide loads the image asynchronously into the recycled ImageView, replacing
                // whatever an earlier row had queued there.
                Glide.with(getBaseContext()).load(orderItem.getImage()).into(imageIv);
                if (orderItem.getPay_status().equals(0)) {
                    jyStateTv.setText("未支付");
                } else if (orderItem.getPay_status().equals(1)) {
                    jyStateTv.setText("已支付");
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderRv.setLayoutManager(layoutManager);
        orderRv.setAdapter(commonAdapter);
    }
}
