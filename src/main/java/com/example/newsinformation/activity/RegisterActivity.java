/*
 * Handles the registration form and its links through one onClick that switches on the clicked
 * view's id. The send_code branch checks the phone format, starts a 60-second countdown on
 * sendCode and requests an SMS code (request code 0). The register branch validates the fields in
 * order and posts them (request code 1); OnSucceed shows a toast and closes the screen only for
 * code 1. The two other ids open the change-password-by-phone screen or close this one.
 */
package com.example.newsinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.myinfo.MyXgPwdByPhoneActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppCompatActivity implements HttpListner {

    TextView sendCode;
    EditText phoneEt;
    EditText passwordEt;
    EditText codeEt;
    EditText yqmTv;
    EditText confirmPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorSys);
        initData();
    }
    public void initData(){

    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.to_xgmm_tv://忘记密码
                Intent intent=new Intent(this, MyXgPwdByPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.send_code://发送验证码

                // Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. For
                // example 13812345678 passes, while 12812345678 fails on the second digit.
                Pattern p = Pattern.compile("^(1[3-9])\\d{9}$");
                Matcher m = p.matcher(phoneEt.getText().toString());
                boolean b = m.matches();
                if(b) {
                    // Takes 60000 ms, 1000 ms, the sendCode view and a label. It starts before the
                    // request is sent, and nothing here stops it when the send fails.
                    TimeCount TC = new TimeCount(60000, 1000, sendCode, "重新发送");
                    TC.start();
                    Map<String,String> params = new HashMap<>();
                    params.put("phone", phoneEt.getText().toString());
                    params.put("is_type", "2");
                    // Request code 0; OnSucceed does nothing for it, so the user sees no message
                    // when the SMS is sent.
                    NoHttpUtil.sendHttpForJsonPost("/api/user/send_sms", params, 0, this, this);
                }else{
                    ToastUtil.showFail(this,"请输入正确手机号");
                }
                break;
            // Checks run in order and the first failure shows its toast and returns, so only one
            // message appears per tap.
            case R.id.register_btn:
                // Only the length is checked here, not the pattern used for send_code, so
                // 12345678901 passes this step.
                if(phoneEt.getText()==null || phoneEt.getText().toString().length()!=11){
                    ToastUtil.showFail(this,"请输入接收验证码的手机号");
                    return;
                }
                // Needs at least 6 characters: 123456 passes, 12345 fails.
                if(passwordEt.getText()==null || passwordEt.getText().toString().length()<6){
                    ToastUtil.showFail(this,"密码必须6位以上");
                    return;
                }
                // The two password fields must match exactly, including case and spaces.
                if(!passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString())){
                    ToastUtil.showFail(this,"两次密码不一致");
                    return;
                }
                // The code only has to be non-empty; its value is checked by the server.
                if(codeEt.getText().toString().isEmpty()){
                    ToastUtil.showFail(this,"请输入短信验证码");
                    return;
                }

                Map<String,String> params = new HashMap<>();
                params.put("phone", phoneEt.getText().toString());
                params.put("password", passwordEt.getText().toString());
                params.put("password_comp", confirmPasswordEt.getText().toString());
                params.put("code", codeEt.getText().toString());
                // Sent even when empty, so the request always carries the inviter_id key.
                params.put("inviter_id", yqmTv.getText().toString());
                params.put("is_email", "0");
                // passwords are kept out of the log
                Map<String,String> logParams = new HashMap<>(params);
                logParams.remove("password");
                logParams.remove("password_comp");
                Log.i("注册参数", new Gson().toJson(logParams));
                // Request code 1 is the one OnSucceed treats as a completed registration.
                NoHttpUtil.sendHttpForJsonPost("/api/user/register", params, 1, this, this);
                break;
            case R.id.zhdl_tv://登录
                finish();
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map result) {
        switch (what){
            case 0:
                break;
            case 1:
                ToastUtil.showSuccess(this,"注册成功");
                // Closing the activity returns to the screen that opened it.
                finish();
                break;
        }
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
