/*
 * Lets the user enter a cash amount to recharge, and shows the current balance from stored user
 * preferences. Submit shows a progress dialog and posts only the amount to the same recharge order
 * endpoint used for points, without a for field. A successful response is passed whole as JSON to
 * OrderPayActivity with type 6, and onFinish hides the dialog. onDestroy dismisses the dialog so
 * its window is released along with the activity.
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
import com.example.newsinformation.widget.DrawerDrawMoneyDialog;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MyRechargeMoneyActivity extends BaseHeadActivity implements HttpListner {

    /**
     * These fields are not annotated here. MyRechargeMoneyActivity_ViewBinding assigns both of
     * them during ButterKnife.bind.
     */
    TextView ktTv;
    EditText moneyEt;

    private Dialog dialog;
    private SharedPreferences preferencesUser;
    private Gson gson = new Gson();
    private DrawerDrawMoneyDialog drawMoneyDialog;
    private Integer txWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_recharge_money);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true, R.color.colorSys);
        setTitle("充值");
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        setBack(R.color.colorSys);
        setTitleRight("记录",R.color.colorWhite);

        drawMoneyDialog = new DrawerDrawMoneyDialog(this);

        this.initData();
    }

    public void initData(){
        dialog = DialogUtil.getInstance(this);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // userinfo_money is read once, at creation, and shows empty text if the key is absent.
        ktTv.setText(preferencesUser.getString("userinfo_money",""));
    }

    /**
     * The view binding routes submit_btn here, and that is the only id handled.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.submit_btn:
                dialog.show();
                Map<String,String> param = new HashMap<>();
                // The amount is sent as typed. This request differs from the points recharge only
                // in leaving out the for parameter.
                param.put("money",moneyEt.getText().toString());
                NoHttpUtil.sendHttpForJsonPost("/api/Article/order/recharge",param,0,this,this);
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map map) {
        if(what == 0){
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order",gson.toJson(map));
            // Type 6 separates this order from the points recharge, which passes 7.
            bundle.putString("type","6");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // hide keeps the dialog for reuse on the next submit. onDestroy does the final dismiss.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
