/*
 * Lets the user enter an amount to buy points, and shows the current points balance from the
 * stored user preferences. Pressing submit shows a progress dialog and posts the amount with
 * for=integral to the recharge order endpoint. On success the whole response is serialized to JSON
 * and handed to OrderPayActivity with type 7, and onFinish hides the dialog. The title bar's right
 * button opens MyExtractActivity.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MyRechargeIntegralActivity extends BaseHeadActivity implements HttpListner {

    /**
     * These fields carry no annotation here. When ButterKnife.bind runs,
     * MyRechargeIntegralActivity_ViewBinding assigns both of them.
     */
    TextView ktTv;
    EditText moneyEt;

    private Dialog dialog;
    private SharedPreferences preferencesUser;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_recharge_integral);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true, R.color.colorSys);
        setTitle("积分充值");
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        setBack(R.color.colorSys);
        setTitleRight("记录",R.color.colorWhite);

        this.initData();
    }

    public void initData(){
        dialog = DialogUtil.getInstance(this);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // Shows the balance stored under userinfo_integral, or empty text if that key is absent.
        ktTv.setText(preferencesUser.getString("userinfo_integral",""));
    }

    /**
     * The view binding wires submit_btn to this method, and that is the only id it handles.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.submit_btn:
                dialog.show();
                Map<String,String> param = new HashMap<>();
                // The amount is sent exactly as typed, as text.
                param.put("money",moneyEt.getText().toString());
                param.put("for","integral");
                NoHttpUtil.sendHttpForJsonPost("/api/Article/order/recharge",param,0,this,this);
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map map) {
        if(what == 0){
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            // The order screen receives the entire response map as JSON rather than selected
            // fields.
            bundle.putString("order",gson.toJson(map));
            bundle.putString("type","7");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // hide rather than dismiss keeps the same dialog usable for the next submit. onDestroy
        // dismisses it for good.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(this,MyExtractActivity.class);
        startActivity(intent);
    }
}
