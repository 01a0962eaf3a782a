/*
 * Screen for asking to cash out: it shows the user's stored points or balance, lets the user pick
 * a payout channel and an amount, and posts the request. The radio group sets way (2 for points, 1
 * for balance) and swaps the shown amount; the channel dialog sets txWay to 1 or 2 and updates its
 * label. Submit needs txWay and a non-empty amount, shows the progress dialog and posts with
 * request code 0. OnSucceed then asks CommonRequest to refresh user info with this as the
 * callback, and onEndcallback hides the dialog and closes the screen. onFailed only hides the
 * dialog, so the screen stays open for another try.
 */
package com.example.newsinformation.activity.my.money;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.widget.DrawerDrawMoneyDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MyDrawMoneyActivity extends BaseHeadActivity implements HeadRightOnclickListen, HttpListner, ICallBack {
    TextView txWayTv;
    EditText moneyEt;
    TextView txJfTv;
    RadioGroup txWayRg;
    private DrawerDrawMoneyDialog drawMoneyDialog;
    /**
     * txWay stays null until a channel is picked, which submit checks for; way starts at 2 so the
     * source matches the points value initData shows first, and it decides the request's for
     * field.
     */
    private Integer txWay, way = 2;//1是微信，2是支付宝
    private Dialog dialog;
    private SharedPreferences preferencesUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_draw_money);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("提现");
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        setBack(R.color.colorSys);
        setTitleRight("记录", R.color.colorWhite);
        drawMoneyDialog = new DrawerDrawMoneyDialog(this);
        initData();
    }

    /**
     * Must run after binding because it writes to txJfTv and txWayRg; onCreate calls it after
     * ButterKnife.bind.
     */
    public void initData() {
        dialog = DialogUtil.getInstance(this);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // A missing or empty stored points value is shown as 0; the radio listener below shows a
        // stored empty string as it is.
        txJfTv.setText("".equals(preferencesUser.getString("userinfo_integral", ""))?"0":preferencesUser.getString("userinfo_integral", ""));
        txWayRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id leaves way and the shown amount unchanged.
                switch (checkedId) {
                    case R.id.jf_rb:
                        way = 2;
                        txJfTv.setText(preferencesUser.getString("userinfo_integral", "0"));
                        break;
                    case R.id.ye_rb:
                        way = 1;
                        txJfTv.setText(preferencesUser.getString("userinfo_money", "0"));
                        break;
                }
            }
        });
    }

    /**
     * Public and not an override because the binding class calls it for clicks on tx_way_tv,
     * all_tx_tv and submit_btn.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_way_tv:
                // Each of the two listeners sets txWay, relabels through setTxWay and closes the
                // dialog; both are handed to the dialog by setDialog below.
                View.OnClickListener txWx = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txWay = 1;
                        setTxWay();
                        drawMoneyDialog.dismiss();
                        System.out.println(txWay);
                    }
                };
                View.OnClickListener txZfb = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txWay = 2;
                        setTxWay();
                        drawMoneyDialog.dismiss();
                        System.out.println(txWay);
                    }
                };
                drawMoneyDialog.setDialog(txWx, txZfb);
                break;
            case R.id.all_tx_tv:
                //全部提现
                moneyEt.setText(txJfTv.getText().toString());
                break;
            case R.id.submit_btn:
                if(txWay==null){
                    ToastUtil.showMsg(this,"请选择提现方式");
                    return;
                }
                // Only emptiness is checked; the amount text is sent as typed.
                if("".equals(moneyEt.getText().toString())){
                    ToastUtil.showMsg(this,"请输入提现额度");
                    return;
                }
                // This progress dialog is hidden again in onFailed or onEndcallback.
                dialog.show();
                Map<String,String> params = new HashMap<>();
                params.put("type",txWay+"");
                params.put("card_no","123123");
                params.put("money",moneyEt.getText().toString());
                // Example: with the balance button checked way is 1 and for is money; with the
                // default or the points button it is integral.
                params.put("for",way.equals(1)?"money":"integral");
                // Request code 0 is the value OnSucceed checks before acting.
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/cash_out",params,0,this,this);
                System.out.println(txWay);
                System.out.println(moneyEt.getText().toString());
                break;
        }
    }

    /**
     * A txWay other than 1 or 2 leaves the label as it was; the two callers set 1 or 2 just before
     * calling.
     */
    public void setTxWay() {
        if (txWay.equals(1)) {
            txWayTv.setText("提现到微信");
        } else if (txWay.equals(2)) {
            txWayTv.setText("提现到支付宝");
        }
    }

    @Override
    public void onRightClick() {
        // The title bar's right-hand record action opens the withdrawal history screen.
        Intent intent = new Intent(MyDrawMoneyActivity.this, MyDrawMoneyRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSearch(String key) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (drawMoneyDialog != null) {
            drawMoneyDialog.dismiss();
        }
    }

    @Override
    public void OnSucceed(int what, Map map) {
        if(what==0){
            ToastUtil.showMsg(this,"成功提交申请");
            // The refresh passes this as its callback, so the screen is closed from onEndcallback
            // after the refreshed user info comes back, not here.
            CommonRequest.instan(this).refreshUserInfo(this,this);
        }
    }

    @Override
    public void onEndcallback(Integer code) {
        dialog.hide();
        finish();

    }

    @Override
    public void onFailed(int what, Response response) {
        dialog.hide();
    }

    @Override
    public void onFinish(int what) {

    }
}
