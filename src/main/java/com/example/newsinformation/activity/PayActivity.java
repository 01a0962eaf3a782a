/*
 * Shows a payment confirmation screen where the radio group payRh picks one of three ways and a
 * bank section appears only for one of them. onCreate inflates the layout and calls
 * ButterKnife.bind before initData, because the view fields stay null until
 * PayActivity_ViewBinding fills them. initData adds the bank rows and registers this activity as
 * the group's listener. Each check then goes through onCheckedChanged, which stores payWay (1 for
 * ylRb, 2 for wxRb, 3 for zfbRb), redraws the icons on all three buttons and calls sBnak to show
 * or hide bankListLl. The pay button's click reaches onClick through the binding class.
 */
package com.example.newsinformation.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseHeadActivity implements RadioGroup.OnCheckedChangeListener {

    LinearLayout bankLl;
    LinearLayout bankListLl;
    RadioGroup payRh;
    RadioButton wxRb;
    RadioButton ylRb;
    RadioButton zfbRb;
    Button ljPayBtn;

    /**
     * Stays null until a button in payRh is checked; afterwards it holds 1, 2 or 3, set in
     * onCheckedChanged.
     */
    private Integer payWay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_pay);
        // Must come after setContentView, since the binding looks up every field by id in the
        // inflated window.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorWhite);
        setTitle("确认支付");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }
    public void initData(){
        List<String> bankList=new ArrayList<>();
        bankList.add("");
        // bankList holds one entry, so this loop inflates exactly one item_bank row; each further
        // entry would add another row.
        for (int i=0;bankList.size()>i;i++){
            // With a null parent the row root's layout_ attributes are not applied, and addView
            // gives the row bankLl's default layout params.
            View view= LayoutInflater.from(this).inflate(R.layout.item_bank , null);
            bankLl.addView(view);
        }

        // Registered last, so no check made before this point reaches onCheckedChanged.
        payRh.setOnCheckedChangeListener(this);
    }
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lj_pay_btn:
                // Prints the current payWay to standard output; it prints null if no way has been
                // checked yet.
                System.out.println(payWay);
                break;
        }
    }
    public void sBnak(){
        // equals compares the boxed value with 1, so only payWay 1 (ylRb) shows bankListLl; 2 and
        // 3 hide it with GONE, which frees its space in the layout.
        if(payWay.equals(1)){
            bankListLl.setVisibility(View.VISIBLE);
        }else {
            bankListLl.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each case loads fresh drawables and gives each one its minimum size as bounds, because
        // setCompoundDrawables draws with whatever bounds are set. The checked button gets its own
        // icon on the left and ic_xuanze_min on the right; the other two get only their left icon.
        // Example: checking yl_rb sets payWay to 1, puts the mark on ylRb only, and sBnak then
        // shows bankListLl.
        switch (checkedId){
            case R.id.wx_rb:
                payWay=2;

                Drawable wxc1 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_wx);
                wxc1.setBounds(0,0,wxc1.getMinimumWidth(),wxc1.getMinimumHeight());
                Drawable yxc = getBaseContext().getResources().getDrawable(R.drawable.ic_xuanze_min);
                yxc.setBounds(0,0,yxc.getMinimumWidth(),yxc.getMinimumHeight());
                wxRb.setCompoundDrawables(wxc1,null,yxc,null);

                Drawable yc1 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_yl);
                yc1.setBounds(0,0,yc1.getMinimumWidth(),yc1.getMinimumHeight());
                ylRb.setCompoundDrawables(yc1,null,null,null);

                Drawable zc1 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_zfb);
                zc1.setBounds(0,0,zc1.getMinimumWidth(),zc1.getMinimumHeight());
                zfbRb.setCompoundDrawables(zc1,null,null,null);

                break;
            case R.id.yl_rb:
                payWay=1;

                Drawable wxc = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_wx);
                wxc.setBounds(0,0,wxc.getMinimumWidth(),wxc.getMinimumHeight());
                wxRb.setCompoundDrawables(wxc,null,null,null);

                Drawable yc = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_yl);
                yc.setBounds(0,0,yc.getMinimumWidth(),yc.getMinimumHeight());
                Drawable yxc1 = getBaseContext().getResources().getDrawable(R.drawable.ic_xuanze_min);
                yxc1.setBounds(0,0,yxc1.getMinimumWidth(),yxc1.getMinimumHeight());
                ylRb.setCompoundDrawables(yc,null,yxc1,null);

                Drawable zc = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_zfb);
                zc.setBounds(0,0,zc.getMinimumWidth(),zc.getMinimumHeight());
                zfbRb.setCompoundDrawables(zc,null,null,null);

                break;
            case R.id.zfb_rb:
                payWay=3;

                Drawable wxc2 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_wx);
                wxc2.setBounds(0,0,wxc2.getMinimumWidth(),wxc2.getMinimumHeight());
                wxRb.setCompoundDrawables(wxc2,null,null,null);

                Drawable yc2 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_yl);
                yc2.setBounds(0,0,yc2.getMinimumWidth(),yc2.getMinimumHeight());
                ylRb.setCompoundDrawables(yc2,null,null,null);

                Drawable zc2 = getBaseContext().getResources().getDrawable(R.drawable.ic_pay_zfb);
                zc2.setBounds(0,0,zc2.getMinimumWidth(),zc2.getMinimumHeight());
                Drawable yxc2 = getBaseContext().getResources().getDrawable(R.drawable.ic_xuanze_min);
                yxc2.setBounds(0,0,yxc2.getMinimumWidth(),yxc2.getMinimumHeight());
                zfbRb.setCompoundDrawables(zc2,null,yxc2,null);

                break;
            // Any other id leaves payWay and every icon unchanged, but sBnak still runs after the
            // switch.
            default:break;

        }
        // Runs after the switch so the bank list visibility follows the payWay just stored.
        sBnak();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Glide's memory cache when the screen is destroyed; onDestroy runs on the main
        // thread, which clearMemory needs.
        Glide.get(this).clearMemory();
    }

}
