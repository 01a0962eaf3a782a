/*
 * Builds a bottom-anchored dialog for picking a membership tab, a priced row within it and a
 * payment option, then posts the choice to the server. setDialog inflates the layout, shows the
 * dialog and requests prices with what=0. OnSucceed then fills vip_ll1 and vip_ll2 from the
 * "level1" and "level2" lists and marks row 0 of each as selected. Clicks go through onClick,
 * which switches the tab (actionVip 1 or 2), the payment option or the selected row; ljkt_btn
 * calls cutVip, which posts level_id and the chosen row's "index" with what=1. Row selection is
 * stored as a "yes" view tag under R.id.id_vip_index, so getActionVip and getActionVip2 read it
 * back from the view tree, and onFinish closes the loading dialog opened by cutVip.
 */
package com.example.newsinformation.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.newsinformation.R;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerDialog implements View.OnClickListener, HttpListner {
    private Context mContext;
    private Dialog mBottomDialog;
    /**
     * Payment option: 1 after wx_pay_ll is tapped, 2 after zfb_pay_ll; starts at 1.
     */
    private Integer payWay=1;
    /**
     * Copies payWay's starting value, so it starts at 1, the vip_pt_ll tab; onClick sets 1 or 2,
     * and both the row-tap dispatch and cutVip branch on it.
     */
    private Integer actionVip=payWay;
    /**
     * Entries of the "level1" price list, null until the what=0 response arrives; cutVip treats
     * null as prices not yet loaded.
     */
    private List<Map> mapList;
    /**
     * Entries of "level2"; row i of vip_ll2 corresponds to entry i.
     */
    private List<Map> mapList2;
    /**
     * Inflated layout that every later lookup goes through; it is set only by setDialog, so each
     * method that reads root needs setDialog to have run first.
     */
    private LinearLayout root;
    /**
     * Loading dialog from DialogUtil, shown by cutVip and closed in onFinish.
     */
    private Dialog dialog;

    public DrawerDialog(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog getmBottomDialog() {
        return mBottomDialog;
    }

    public void setmBottomDialog(Dialog mBottomDialog) {
        this.mBottomDialog = mBottomDialog;
    }


    /**
     * Call this first: it creates root and the window, shows the dialog, then requests prices. The
     * rows appear only when OnSucceed runs, and until then cutVip returns early because mapList is
     * still null.
     */
    public void setDialog() {

        root = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_open_vip, null);
        LinearLayout vip_pt_ll = root.findViewById(R.id.vip_pt_ll);
        vip_pt_ll.setOnClickListener(this);
        LinearLayout vip_tc_ll = root.findViewById(R.id.vip_tc_ll);
        vip_tc_ll.setOnClickListener(this);


        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mBottomDialog.setContentView(root);
        Window dialogWindow = mBottomDialog.getWindow();
        //显示在屏幕下方
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        //设置dialog宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height at this moment, before any price rows are added.
        root.measure(0, 0);
        //设置dialog高度为view本来的高度
        lp.height = root.getMeasuredHeight();
        //设置dialog背景透明度
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        Button ljktBtn = root.findViewById(R.id.ljkt_btn);
        ljktBtn.setOnClickListener(this);

        mBottomDialog.show();
        // Null params and request code 0 pair with the what == 0 branch of OnSucceed.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/level_price", null, 0, mContext,
                this);

    }

    /**
     * Two passes over vip_ll1: the first clears the id_vip_index tag on every row, the second
     * gives rows whose first child's plain tag equals tag the highlight drawable and the "yes" tag
     * and gives the rest the grey one. The clearing pass keeps a single row marked; e.g. "key2"
     * after "key0" leaves only the third row tagged. Each row's first child must carry a plain
     * tag, as OnSucceed sets, or equals fails.
     */
    public void settingVipAction(String tag) {
        //设置特权会员
        LinearLayout vipLl = this.root.findViewById(R.id.vip_ll1);

        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            childAt.getChildAt(0).setTag(R.id.id_vip_index, null);
        }
        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            if (childAt.getChildAt(0).getTag().equals(tag)) {
                childAt.getChildAt(0).setBackgroundResource(R.drawable.ic_huiyuankaung);
                childAt.getChildAt(0).setTag(R.id.id_vip_index,"yes");
            } else {
                childAt.getChildAt(0).setBackgroundResource(R.drawable.ic_huiyuankuanghui);
            }
        }
    }
    /**
     * Same two-pass selection as settingVipAction, applied to vip_ll2 for the second tab.
     */
    public void settingVipAction2(String tag) {
        //设置套餐会员
        LinearLayout vipLl = this.root.findViewById(R.id.vip_ll2);

        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            childAt.getChildAt(0).setTag(R.id.id_vip_index, null);
        }
        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            if (childAt.getChildAt(0).getTag().equals(tag)) {
                childAt.getChildAt(0).setBackgroundResource(R.drawable.ic_huiyuankaung);
                childAt.getChildAt(0).setTag(R.id.id_vip_index,"yes");
            } else {
                childAt.getChildAt(0).setBackgroundResource(R.drawable.ic_huiyuankuanghui);
            }
        }
    }

    /**
     * Returns the position of the first vip_ll1 row tagged "yes", or -1 if none; e.g. after
     * settingVipAction("key1") it returns 1, which cutVip uses to index mapList.
     */
    public Integer getActionVip() {
        LinearLayout vipLl = this.root.findViewById(R.id.vip_ll1);

        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            if(childAt.getChildAt(0).getTag(R.id.id_vip_index)!=null){
                if(childAt.getChildAt(0).getTag(R.id.id_vip_index).equals("yes")){
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Same lookup over vip_ll2; its result indexes mapList2.
     */
    public Integer getActionVip2() {
        //套餐会员下标
        LinearLayout vipLl = this.root.findViewById(R.id.vip_ll2);

        for (int i = 0; vipLl.getChildCount() > i; i++) {
            LinearLayout childAt = (LinearLayout) vipLl.getChildAt(i);
            if(childAt.getChildAt(0).getTag(R.id.id_vip_index)!=null){
                if(childAt.getChildAt(0).getTag(R.id.id_vip_index).equals("yes")){
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * mBottomDialog exists only after setDialog, hence the null check.
     */
    public void dismiss(){
        if(mBottomDialog!=null){
            mBottomDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Looked up on every click, though only the two payment cases use them.
        ImageView zfb=this.root.findViewById(R.id.zfb_zf);
        ImageView wx=this.root.findViewById(R.id.wx_zf);
        switch (view.getId()) {
            // Tab 1: highlights the first header's icon, text colour and underline, greys the
            // second header and shows pt_hsv in place of tc_hsv.
            case R.id.vip_pt_ll: {
                //普通会员
                actionVip=1;
                ImageView ktpthy_iv=this.root.findViewById(R.id.ktpthy_iv);
                TextView ktpthy_tv=this.root.findViewById(R.id.ktpthy_tv);
                TextView bom_line_v=this.root.findViewById(R.id.bom_line_v);

                ImageView ktpthy_iv2=this.root.findViewById(R.id.ktpthy_iv2);
                TextView ktpthy_tv2=this.root.findViewById(R.id.ktpthy_tv2);
                TextView bom_line_v2=this.root.findViewById(R.id.bom_line_v2);

                ktpthy_iv.setBackgroundResource(R.drawable.ic_vip);
                ktpthy_tv.setTextColor(mContext.getResources().getColor(R.color.colorSys));
                bom_line_v.setBackgroundColor(mContext.getResources().getColor(R.color.colorSys));

                ktpthy_iv2.setBackgroundResource(R.drawable.ic_viphui);
                ktpthy_tv2.setTextColor(mContext.getResources().getColor(R.color.colorDefault));
                bom_line_v2.setBackgroundColor(Color.TRANSPARENT);

                this.root.findViewById(R.id.pt_hsv).setVisibility(View.VISIBLE);
                this.root.findViewById(R.id.tc_hsv).setVisibility(View.GONE);
                break;
            }
            // Mirror image of the tab 1 case: highlights the second header and shows tc_hsv.
            case R.id.vip_tc_ll: {
                //特惠套餐
                actionVip=2;
                ImageView ktpthy_iv2=this.root.findViewById(R.id.ktpthy_iv2);
                TextView ktpthy_tv2=this.root.findViewById(R.id.ktpthy_tv2);
                TextView bom_line_v2=this.root.findViewById(R.id.bom_line_v2);

                ImageView ktpthy_iv=this.root.findViewById(R.id.ktpthy_iv);
                TextView ktpthy_tv=this.root.findViewById(R.id.ktpthy_tv);
                TextView bom_line_v=this.root.findViewById(R.id.bom_line_v);

                ktpthy_iv2.setBackgroundResource(R.drawable.ic_vip);
                ktpthy_tv2.setTextColor(mContext.getResources().getColor(R.color.colorSys));
                bom_line_v2.setBackgroundColor(mContext.getResources().getColor(R.color.colorSys));

                ktpthy_iv.setBackgroundResource(R.drawable.ic_viphui);
                ktpthy_tv.setTextColor(mContext.getResources().getColor(R.color.colorDefault));
                bom_line_v.setBackgroundColor(Color.TRANSPARENT);

                this.root.findViewById(R.id.pt_hsv).setVisibility(View.GONE);
                this.root.findViewById(R.id.tc_hsv).setVisibility(View.VISIBLE);

                break;
            }
            // Clearing zfb with resource 0 removes its background, so only one payment icon
            // carries the ic_xuanze mark.
            case R.id.wx_pay_ll:
                //微信支付
                zfb.setBackgroundResource(0);
                wx.setBackgroundResource(R.drawable.ic_xuanze);
                payWay=1;
                break;
            case R.id.zfb_pay_ll:
                //支付宝支付
                wx.setBackgroundResource(0);
                zfb.setBackgroundResource(R.drawable.ic_xuanze);
                payWay=2;
                break;
            case R.id.ljkt_btn:
                //立即开通
                cutVip();
                break;
            // A row tap passes its "keyN" tag, and actionVip decides whether vip_ll1 or vip_ll2
            // updates its selection.
            case R.id.action_vip_rl:
                //选中的是哪一个vip类别
                if(actionVip==1){
                    settingVipAction(view.getTag().toString());
                }else if(actionVip==2){
                    settingVipAction2(view.getTag().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the purchase request: level_id is the active tab (1 or 2), and index is the "index"
     * field of the selected row in the matching price list.
     */
    public void cutVip(){
        // Until the prices have loaded there is no row to buy.
        if(mapList==null){
            return;
        }
        // Kept in the field so onFinish can close it when the request ends.
        dialog = DialogUtil.getInstance(mContext);
        dialog.show();
        Map<String,String> param=new HashMap<>();

        param.put("level_id",actionVip.toString());
        // Stays 0 if actionVip is neither 1 nor 2, and then no index parameter is added.
        int row=0;
        if(actionVip==1){
            row=getActionVip();
            // E.g. selecting the second row on tab 1 gives row 1, so mapList.get(1).get("index")
            // is sent.
            param.put("index",mapList.get(row).get("index").toString());
        }else if(actionVip==2){
            row=getActionVip2();
            param.put("index",mapList2.get(row).get("index").toString());
        }
        System.out.println("选择的开通VIP类别："+actionVip);
        System.out.println("选择的下标："+row);
        System.out.println("支付方式："+payWay);

        // Request code 1 has no branch in OnSucceed; only onFinish reacts to it.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/be_vip", param, 1, mContext,
                this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            Map price=(Map)data.get("price");

            mapList=(List<Map>) price.get("level1");
            LinearLayout dialog_content_ll=this.root.findViewById(R.id.vip_ll1);
            // One item_vip_radio row per price entry; the plain tag "key"+i ties the row to entry
            // i, so the position from getActionVip indexes mapList directly.
            for(int i=0;mapList.size()>i;i++){
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_vip_radio, null);
                RelativeLayout action_vip_rl=view.findViewById(R.id.action_vip_rl);
                action_vip_rl.setOnClickListener(this);
                action_vip_rl.setTag("key"+i);

                // Row 0 starts selected, so a purchase without a row tap uses the first entry.
                if(i==0){
                    action_vip_rl.setTag(R.id.id_vip_index,"yes");
                }
                dialog_content_ll.addView(view);
            }

            mapList2=(List<Map>) price.get("level2");
            LinearLayout dialog_content_ll2=this.root.findViewById(R.id.vip_ll2);
            for(int i=0;mapList2.size()>i;i++){
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_vip_radio, null);
                RelativeLayout action_vip_rl=view.findViewById(R.id.action_vip_rl);
                action_vip_rl.setOnClickListener(this);
                action_vip_rl.setTag("key"+i);
                if(i==0){
                    action_vip_rl.setTag(R.id.id_vip_index,"yes");
                }
                dialog_content_ll2.addView(view);
            }

            // Repaints both containers so row 0 shows the highlight and the other rows the grey
            // frame.
            settingVipAction("key0");
            settingVipAction2("key0");

            // Payment options become clickable only once prices have loaded.
            this.root.findViewById(R.id.wx_pay_ll).setOnClickListener(this);
            this.root.findViewById(R.id.zfb_pay_ll).setOnClickListener(this);


        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // dialog is set only by cutVip, so when the first price request finishes it is still null
        // and nothing happens.
        if(dialog!=null){
            dialog.hide();
            dialog.dismiss();
        }
    }

}
