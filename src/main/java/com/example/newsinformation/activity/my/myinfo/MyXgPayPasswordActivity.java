/*
 * Resets the payment password with an SMS code sent to the stored phone number. initData prefills
 * the phone field from the "userinfo_phone" preference; send_code posts to send_sms and starts the
 * resend countdown at once, while submit posts the code, the new password and is_email "0" to
 * setting_pay_password. The dialog shown on submit is hidden in onFinish, and a what code 1
 * success toasts and closes the screen.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.TimeCount;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MyXgPayPasswordActivity extends BaseHeadActivity implements HttpListner {

    /**
     * Annotated fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;

    @BindView(R.id.q_new_pwd_et)
    EditText qNewPwdEt;

    @BindView(R.id.phone_et)
    EditText phoneEt;

    @BindView(R.id.phone_code_et)
    EditText phoneCodeEt;

    @BindView(R.id.send_code)
    TextView sendCode;

    private Dialog dialog;


    private SharedPreferences preferencesUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_xg_pay_password);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        this.setTitle("修改支付密码");
        this.setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    public void initData() {
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        dialog = DialogUtil.getInstance(this);
        // Falls back to an empty string when no phone is stored, which the submit check then
        // rejects unless the user types one.
        phoneEt.setText(preferencesUser.getString("userinfo_phone", ""));
    }

    /**
     * The annotation routes clicks on both ids to this method.
     */
    @OnClick({R.id.send_code, R.id.submit_btn})
    public void onClick(View v) {
        Map<String, String> param;
        switch (v.getId()) {
            case R.id.send_code:
                param = new HashMap<>();
                param.put("is_type", "6");
                param.put("phone", phoneEt.getText().toString());
                Log.i("发送验证码参数", new Gson().toJson(param));
                NoHttpUtil.sendHttpForJsonPost("/api/user/send_sms", param, 0, this, this);
                // Started right after the request is queued rather than in OnSucceed, so the
                // countdown does not depend on the reply.
                new TimeCount(60000, 1000, sendCode, "重新发送").start();

                break;
            case R.id.submit_btn:

                // Checks cover the new password, its confirmation and the phone in that order; the
                // SMS code is sent as entered.
                if ("".equals(newPwdEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入新密码");
                    return;
                }
                if (!newPwdEt.getText().toString().equals(qNewPwdEt.getText().toString())) {
                    ToastUtil.showMsg(this, "两次密码不一致");
                    return;
                }
                if ("".equals(phoneEt.getText().toString())) {
                    ToastUtil.showMsg(this, "输入手机号");
                    return;
                }
                dialog.show();
                param = new HashMap<>();
                param.put("code", phoneCodeEt.getText().toString());
                param.put("is_email", "0");
                param.put("pay_password", newPwdEt.getText().toString());
                // What code 1 sends the reply to the success case below.
                NoHttpUtil.sendHttpForJsonPost("/api/user/setting_pay_password", param, 1, this, this);


                break;
        }

    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Nothing to do on a sent code, since onClick already started the countdown.
                break;
            case 1:
                ToastUtil.showSuccess(this, "重置密码成功");
                finish();
                break;

        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs for both what codes, including the send request that never showed the dialog.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
