/*
 * Resets the login password by phone. send_code asks for an SMS and starts the resend countdown.
 * After four checks, submit posts code, phone, password and is_email "0" to reset_password. A what
 * code 1 reply shows a success toast and closes the screen; what code 0 needs no handling. The
 * DialogUtil dialog is shown only on submit, hidden in onFinish and dismissed in onDestroy.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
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

public class MyXgPwdByPhoneActivity extends BaseHeadActivity implements HttpListner {


    /**
     * Assigned when ButterKnife.bind runs in onCreate.
     */
    EditText newPwdEt;

    EditText qNewPwdEt;


    EditText phoneCodeEt;
    EditText phoneEt;
    TextView sendCode;

    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_xg_pwd_by_phone);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        this.setTitle("手机号修改密码");
        this.setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    public void initData() {
        dialog = DialogUtil.getInstance(this);
    }

    public void onClick(View v) {
        Map<String, String> param;
        switch (v.getId()) {
            case R.id.send_code:

                param = new HashMap<>();
                param.put("is_type", "5");
                param.put("phone", phoneEt.getText().toString());
                Log.i("发送验证码参数", new Gson().toJson(param));
                NoHttpUtil.sendHttpForJsonPost("/api/user/send_sms", param, 0, this, this);
                // The countdown starts when the request is queued, independent of the reply, so
                // OnSucceed case 0 has nothing left to do.
                new TimeCount(60000, 1000, sendCode, "重新发送").start();
                break;
            case R.id.submit_btn:
                // The checks run in order (new password, match, phone, code) and each failure
                // returns before dialog.show, so a rejected submit never leaves the dialog up.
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
                if("".equals(phoneCodeEt.getText().toString())){
                    ToastUtil.showMsg(this, "请输入验证码");
                    return;
                }
                dialog.show();
                param = new HashMap<>();
                param.put("code", phoneCodeEt.getText().toString());
                param.put("phone", phoneEt.getText().toString());
                param.put("password", newPwdEt.getText().toString());
                param.put("is_email", "0");
                // What code 1 sends the reply to the case that toasts and finishes.
                NoHttpUtil.sendHttpForJsonPost("/api/user/reset_password", param, 1, this, this);
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:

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
        // hide() rather than dismiss() keeps the instance for a retry; onDestroy releases it.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
