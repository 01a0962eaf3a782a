/*
 * Shows two rows of selectable VIP price cards and turns the chosen card into a purchase order.
 * initData posts request 0, and its reply in OnSucceed inflates one card per price entry into
 * vipLl or vipLl2 and selects the first of each. A card tap goes through onClick to a setting/get
 * pair that repaints the cards and records the selected position in actionPtIndex or
 * actionTcIndex. The two buy buttons post request 1 with that entry's index value, and its reply
 * opens OrderPayActivity. One shared loading dialog is shown before request 1 and hidden on its
 * reply or on any failure.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP purchase screen. Request code 0 loads two price lists (level1 into vipLl, level2
 * into vipLl2); request code 1 creates an order and opens the payment screen.
 */
public class MyVipActivity extends BaseHeadActivity implements View.OnClickListener, HttpListner, ICallBack {

    /**
     * Holds the level1 cards; each child is a row whose first child is the clickable card carrying
     * the key tags.
     */
    LinearLayout vipLl;

    LinearLayout vipLl2;
    LinearLayout ktbtLl;
    LinearLayout kttcLl;

    private Dialog dialog;

    /**
     * Entry positions line up with the card positions in vipLl, because cards are appended in list
     * order.
     */
    private List<Map> mapList;

    private List<Map> mapList2;

    /**
     * Starts at 1; onEndcallback branches on it, where 1 and 2 only hide the dialog and 3
     * refreshes user info.
     */
    private Integer payWay = 1;

    private CommonRequest commonRequest;

    private Gson gson = new Gson();

    /**
     * Position of the selected level1 card; 0 matches the card preselected when the list loads.
     */
    private Integer actionPtIndex = 0;

    private Integer actionTcIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorSys);
        setTitle("我的VIP会员");
        setFanHuiImage(R.drawable.ic_fanhui);
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);

        // Kept so onEndcallback can ask it to refresh user info with this activity as the
        // callback.
        commonRequest = CommonRequest.instan(this);

        initData();
    }
    public void initData(){
        dialog = DialogUtil.getInstance(this);

        // The buy buttons get their listener here, because the view binding only looks these views
        // up.
        ktbtLl.setOnClickListener(this);
        kttcLl.setOnClickListener(this);

        // Request code 0 with no body; the reply fills both card rows in OnSucceed.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/level_price",null,0,this,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_vip_rl:
                // The card's plain tag is its "keyN" name from inflation; repainting must come
                // first, since getActionVip reads the mark that settingVipAction leaves.
                settingVipAction(view.getTag().toString());
                actionPtIndex = getActionVip();
                System.out.println(actionPtIndex);
                break;
            // Level2 cards are given this id when inflated, which is how the same listener tells
            // the two rows apart.
            case R.id.action_vip_rl2:
                settingTcVipAction(view.getTag().toString());
                actionTcIndex = getActionTcVip();
                System.out.println(actionTcIndex);
                break;
            case R.id.ktbt_ll:
                // Nothing to buy until the price lists have loaded.
                if(mapList == null){
                    break;
                }
                dialog.show();
                Map<String,String> param = new HashMap<>();
                param.put("level_id","1");
                // Sends the entry's own index field, not the card position; e.g. selecting the
                // second card sends mapList.get(1).get("index").
                param.put("index",mapList.get(actionPtIndex).get("index").toString());
                NoHttpUtil.sendHttpForJsonPost("/api/Article/order/be_vip",param,1,this,this);

                break;
            case R.id.kttc_ll:
                if(mapList2 == null){
                    break;
                }
                dialog.show();
                Map<String,String> params = new HashMap<>();
                params.put("level_id","2");
                params.put("index",mapList2.get(actionTcIndex).get("index").toString());
                NoHttpUtil.sendHttpForJsonPost("/api/Article/order/be_vip",params,1,this,this);
                break;
        }
    }

    /**
     * Two passes: the first clears the selection mark on every card, the second paints the card
     * whose tag equals tag as selected and marks it, and paints every other card grey, so only the
     * matching card keeps the mark.
     */
    public void settingVipAction(String tag){

        for (int i = 0; i < vipLl.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl.getChildAt(i);
            View childView = parentView.getChildAt(0);
            childView.setTag(R.id.id_vip_index,null);
        }

        for (int i = 0; i < vipLl.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl.getChildAt(i);
            View childView = parentView.getChildAt(0);
            if(childView.getTag().equals(tag)){
                childView.setBackgroundResource(R.drawable.ic_huiyuankaung);
                childView.setTag(R.id.id_vip_index,"yes");
            }else{
                childView.setBackgroundResource(R.drawable.ic_huiyuankuanghui);
            }
        }
    }

    /**
     * Same two-pass repaint as settingVipAction, applied to the level2 row in vipLl2.
     */
    public void settingTcVipAction(String tag){

        for (int i = 0; i < vipLl2.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl2.getChildAt(i);
            View childView = parentView.getChildAt(0);
            childView.setTag(R.id.id_vip_index,null);
        }

        for (int i = 0; i < vipLl2.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl2.getChildAt(i);
            View childView = parentView.getChildAt(0);
            if(childView.getTag().equals(tag)){
                childView.setBackgroundResource(R.drawable.ic_huiyuankaung);
                childView.setTag(R.id.id_vip_index,"yes");
            }else{
                childView.setBackgroundResource(R.drawable.ic_huiyuankuanghui);
            }
        }
    }


    /**
     * Returns the position of the first card holding the "yes" mark, or -1 if none does; e.g.
     * after settingVipAction("key2") it returns 2.
     */
    public Integer getActionVip(){
        for (int i = 0; i < vipLl.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl.getChildAt(i);
            View childView = parentView.getChildAt(0);
            if(childView.getTag(R.id.id_vip_index)!= null && childView.getTag(R.id.id_vip_index).equals("yes")){
               return i;
            }
        }
        return -1;
    }

    /**
     * Counterpart of getActionVip for the level2 cards in vipLl2.
     */
    public Integer getActionTcVip(){
        for (int i = 0; i < vipLl2.getChildCount(); i++) {
            LinearLayout parentView = (LinearLayout)vipLl2.getChildAt(i);
            View childView = parentView.getChildAt(0);
            if(childView.getTag(R.id.id_vip_index)!= null && childView.getTag(R.id.id_vip_index).equals("yes")){
                return i;
            }
        }
        return -1;
    }

    public void cutVip(){
        getActionVip();
        System.out.println("支付方式："+ payWay);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // The reply's price map carries two lists, level1 and level2, whose entries supply
                // name, price and index fields.
                Map price = (Map)data.get("price");
                mapList = (List<Map>)price.get("level1");
                for (int i = 0; i < mapList.size(); i++) {
                    // Inflating with no parent drops the root's layout_ attributes; addView then
                    // gives the row vipLl's default layout params.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_vip_radio, null);
                    RelativeLayout vip = view.findViewById(R.id.action_vip_rl);
                    ((TextView) view.findViewById(R.id.vip_name_tv)).setText(mapList.get(i).get("name").toString());
                    ((TextView) view.findViewById(R.id.vip_price_tv)).setText(mapList.get(i).get("price").toString());
                    vip.setOnClickListener(this);
                    // Tags run key0, key1, and so on, so a card's tag names its position in
                    // mapList.
                    vip.setTag("key"+i);
                    if(i == 0){
                        vip.setTag(R.id.id_vip_index,"yes");
                    }
                    vipLl.addView(view);
                }
                // Paints the first card as selected and the rest grey, matching the starting
                // actionPtIndex of 0.
                settingVipAction("key0");

                mapList2 = (List<Map>)price.get("level2");
                for (int i = 0; i < mapList2.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_vip_radio, null);
                    RelativeLayout vip = view.findViewById(R.id.action_vip_rl);
                    ((TextView) view.findViewById(R.id.vip_name_tv)).setText(mapList2.get(i).get("name").toString());
                    ((TextView) view.findViewById(R.id.vip_price_tv)).setText(mapList2.get(i).get("price").toString());
                    // Given a separate id so onClick sends this row's taps to the level2 handlers.
                    vip.setId(R.id.action_vip_rl2);
                    vip.setOnClickListener(this);
                    vip.setTag("key"+i);
                    if(i == 0){
                        vip.setTag(R.id.id_vip_index,"yes");
                    }
                    vipLl2.addView(view);
                }
                // Preselects the first level2 card, matching the starting actionTcIndex of 0.
                settingTcVipAction("key0");

                break;
            case 1:
                // Hides the loading dialog shown by the buy button before moving on to payment.
                dialog.hide();
                Intent intent = new Intent(this, OrderPayActivity.class);
                Bundle bundle = new Bundle();
                // The whole reply map is passed on as JSON under "order", with type "5" alongside.
                bundle.putString("order",gson.toJson(data));
                bundle.putString("type","5");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Hides the dialog for any failed request; the dialog object stays alive until onDestroy.
        dialog.hide();
    }

    @Override
    public void onFinish(int what) {

    }


    @Override
    public void onEndcallback(Integer code) {
        if(code == 1){
            if(payWay == 1){
                dialog.hide();
            }else if(payWay == 2){
                dialog.hide();
            }else if(payWay == 3){
                commonRequest.refreshUserInfo(this,this);
            }
        }else if(code == 2){
            ToastUtil.showSuccess(this,"购买成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() { super.onDestroy(); if(dialog != null){ dialog.dismiss(); } }
}
