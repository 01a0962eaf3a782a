/*
 * Lets the user enter a phone number and an SMS code, then submits them to set_phone when the
 * launching intent's "flag" extra is "1", or to edit_user_info otherwise. Every request goes
 * through NoHttpUtil with this activity as listener, and carries a numeric what code that
 * OnSucceed switches on to choose the next step. A set_phone success stores the returned token and
 * user cache, fires requests 2 and 3 (2 may chain to 4), and opens TabActivity. The shared dialog
 * is shown on submit and hidden in onFinish.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.TimeCount;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.User;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBindPhoneActivity extends BaseHeadActivity implements HttpListner {


    /**
     * Assigned by MyBindPhoneActivity_ViewBinding when ButterKnife.bind runs in onCreate, and set
     * back to null by unbind.
     */
    TextView sendCode;
    EditText phoneEt;

    EditText codeEt;

    private Gson gson = new Gson();

    private Dialog dialog;

    private SharedPreferences preferencesUser;

    /**
     * Editor over preferencesUser, passed to UserUtil in cases 1, 3 and 4 so every reply writes
     * into the same user store.
     */
    private SharedPreferences.Editor userEditor;

    /**
     * From the intent extras: "1" selects the set_phone request on submit; any other value, null
     * included, selects edit_user_info.
     */
    private String flag;

    /**
     * Sent only with the set_phone request, that is only when flag is "1".
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_bind_phone);
        // setContentView must run first, or the binding's required-view lookups find no send_code,
        // phone_et or code_et view and throw.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        this.setTitle("绑定手机");
        this.setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    public void initData() {

        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        userEditor = preferencesUser.edit();
        // Precondition: the activity must be started with extras, since getString is called on the
        // returned bundle directly.
        Bundle bundle=getIntent().getExtras();
        flag= bundle.getString("flag");
        token = bundle.getString("token");
        dialog = DialogUtil.getInstance(this);

    }

    /**
     * Wired to send_code and submit_btn by the view binding; any other id matches no case and does
     * nothing.
     */
    public void onClick(View v) {
        Map<String, String> param;
        switch (v.getId()) {
            case R.id.send_code:
                // The only local check is that the field is not empty; number format is left to
                // the server.
                if ("".equals(phoneEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入手机号");
                    return;
                }
                param = new HashMap<>();
                param.put("phone", phoneEt.getText().toString());
                param.put("is_type", "3");
               // What code 0 sends the reply to OnSucceed case 0, so the resend countdown starts
               // only after the server answers.
               NoHttpUtil.sendHttpForJsonPost("/api/user/send_sms", param, 0, this, this);
                break;
            case R.id.submit_btn:
                if ("".equals(phoneEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入手机号");
                    return;
                }
                if ("".equals(codeEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入验证码");
                    return;
                }
                // Shown before either branch's request; onFinish hides it whichever branch ran.
                dialog.show();
                if ("1".equals(flag)){
                    // set_phone takes a raw JSON body plus the token, unlike the form post of the
                    // other branch; e.g. phone 123 and code 45 give {"phone":"123","code":"45"}.
                    String params= "{\"phone\":\""+ phoneEt.getText().toString()+"\",\"code\":\""+ codeEt.getText().toString()+"\"}";
                    NoHttpUtil.sendHttpForJson("/api/user/set_phone", RequestMethod.POST, "application/json", token, params,1, this, this);
                }else {
                    param = new HashMap<>();
                    param.put("phone", phoneEt.getText().toString());
                    param.put("code", codeEt.getText().toString());
                    // What code 5 sends the reply to the case that refreshes the cached user info
                    // before closing.
                    NoHttpUtil.sendHttpForJsonPost("/api/user/edit_user_info", param, 5, this, this);
                }

                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Given a 60000 ms span and a 1000 ms step on the send_code view, with the resend
                // label as text.
                new TimeCount(60000, 1000, sendCode, "重新发送").start();
                break;
            case 1:
                // user_info arrives inside data as a Map, so it is turned back into JSON before
                // Gson builds a User from it.
                User user = gson.fromJson(JsonUtils.mapToJson((Map) data.get("user_info")), new TypeToken<User>() {
                }.getType());
                // Saved with the "Bearer " prefix already applied, e.g. abc is stored as "Bearer
                // abc".
                userEditor.putString("token", "Bearer " + data.get("token").toString());
                userEditor.commit();
                UserUtil.updateUserCache(userEditor, user);

                Log.i("用户id", preferencesUser.getString("userinfo_id", ""));
                // Both follow-ups send a null parameter map; their replies come back as cases 2
                // and 3 and may arrive after finish below.
                Map<String, String> param = null;
                NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/my_author", param, 2, this, this);
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/index", param, 3, this, this);
                ToastUtil.showSuccess(this,"登录成功");
                CommonRequest.instan(this).refreshCache(this);
                Intent intent = new Intent(this, TabActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                // Only the first author entry is used; a null or empty list skips author_info, so
                // case 4 does not run.
                List<Map> listMap = (List<Map>) data.get("author");
                if (listMap != null) {
                    if (listMap.size() > 0) {
                        param = new HashMap<>();
                        param.put("id", StringUtil.stringToLong(listMap.get(0).get("id").toString()).toString());
                        Log.i("用户登录查询用户参数", gson.toJson(param));
                        NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/author_info", param, 4, this, this);
                    }
                }
                break;
            case 3:
                Log.i("返回结果", gson.toJson(data));
                // The whole reply map is reserialised and read as a User, then handed to
                // updateUserCacheZyInfo with the shared editor.
                User userUpdate = gson.fromJson(gson.toJson(data), new TypeToken<User>() {
                }.getType());
                UserUtil.updateUserCacheZyInfo(userEditor, userUpdate);
                break;
            case 4:
                UserUtil.setUserAuthor(userEditor, data);
                break;
            case 5:
                // The screen closes only when refreshUserInfo calls back, and the code argument is
                // not looked at.
                CommonRequest.instan(this).refreshUserInfo(this, new ICallBack() {
                    @Override
                    public void onEndcallback(Integer code) {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // hide() keeps the instance for the next submit; onDestroy is where it is dismissed.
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
