/*
 * Login screen: password login posts the phone and password, and a successful reply stores a
 * bearer token and the user fields through the user SharedPreferences editor before the screen
 * closes. All requests share this activity as their HttpListner, told apart by the what code. 0 is
 * the login, and its success sends 2 (author list) and 3 (user info); 2 in turn sends 1 (author
 * detail) when its list is not empty. Both login paths are blocked until the agreement box is
 * ticked, and the WeChat path hands off to the SDK through TabActivity.api. initData must run
 * before any click, because the handlers use the editor and dialog it builds.
 */
package com.example.newsinformation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.myinfo.MyXgPwdByPhoneActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends AppCompatActivity implements HttpListner {

    /**
     * Filled by ButterKnife.bind in onCreate and read only when the login button is tapped.
     */
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    /**
     *关联对象的键值对
     */
    private SharedPreferences userSharedPreferences;
    /**
     * Created once in initData and reused by every reply branch, so the token and each cache
     * update go through this same editor.
     */
    private SharedPreferences.Editor userEditor;
    @BindView(R.id.action_cb)
    CheckBox actionCb;
    /**
     * Loading dialog shown before the login request, hidden on login success and in onFinish, and
     * dismissed in onDestroy.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since binding looks the ids up in the inflated layout; the
        // @OnClick handlers are wired here as well.
        ButterKnife.bind(this);
        //设置沉浸式状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        // Runs after binding, so the editor and dialog exist before any click can reach onClick.
        initData();
    }

    public void initData() {
        userSharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(this);
        //editor是用来存储内容的,SharedPreferences是用来获取数据的
        userEditor = userSharedPreferences.edit();
        dialog = DialogUtil.getInstance(this);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.ljzc_tv, R.id.login_btn, R.id.xy_tv, R.id.ysfw_tv, R.id.wx_login_iv, R.id.to_xgmm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            /* 立即注册 */
            case R.id.ljzc_tv:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            /* 用户登录 */
            case R.id.login_btn:
                // Both login paths stop here with a toast when the agreement box is unticked,
                // before any dialog or request.
                if (!actionCb.isChecked()) {
                    ToastUtil.showMsg(this, "需同意用户协议才能操作");
                    return;
                }
                dialog.show();
                Map<String, String> param = new HashMap<>();
                param.put("phone", phoneEt.getText().toString());
                param.put("password", pwdEt.getText().toString());
                // Sent as 0 with the phone field, so this request is a phone login.
                param.put("is_email", "0");
                // what 0 routes the reply to the login branch of OnSucceed.
                NoHttpUtil.sendHttpForJsonPost("/api/user/login", param, 0, this, LoginActivity.this);
                break;
            /* 用户协议 */
            case R.id.xy_tv:
                Intent xy_intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                Bundle xy_bundle = new Bundle();
                // ename selects the text ProtocolActivity shows: member here, privacy for the
                // privacy link below.
                xy_bundle.putString("ename", "member");
                xy_intent.putExtras(xy_bundle);
                startActivity(xy_intent);
                break;
            /* 隐私政策 */
            case R.id.ysfw_tv:
                Intent ysfw_intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                Bundle ysfw_bundle = new Bundle();
                ysfw_bundle.putString("ename", "privacy");
                ysfw_intent.putExtras(ysfw_bundle);
                startActivity(ysfw_intent);
                break;
            /* 微信登录 */
            case R.id.wx_login_iv:
                if (!actionCb.isChecked()) {
                    ToastUtil.showMsg(this, "需同意用户协议才能操作");
                    return;
                }
                wxLogin();
                break;
            /* 修改密码 */
            case R.id.to_xgmm_tv:
                Intent xg_intent = new Intent(LoginActivity.this, MyXgPwdByPhoneActivity.class);
                startActivity(xg_intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map responseObj) {
        Gson gson = new Gson();
        switch (what) {
            /* 登录 */
            case 0:
                // user_info is a nested map; it is turned back into JSON so Gson can build a User
                // from it.
                Map user_info_map = (Map) responseObj.get("user_info");
                User user = gson.fromJson(JsonUtils.mapToJson(user_info_map), new TypeToken<User>() {
                }.getType());
                // The token is stored with the prefix already attached, e.g. abc is saved as
                // Bearer abc.
                userEditor.putString("token", "Bearer " + responseObj.get("token").toString());
                UserUtil.updateUserCache(userEditor, user);
                // Reads userinfo_id back only for logging; its value is whatever updateUserCache
                // wrote.
                Log.i("用户id", userSharedPreferences.getString("userinfo_id", ""));
                ToastUtil.showInfo(this, "登录成功");
                dialog.hide();
                //获取博主信息
                NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/my_author", null, 2, this, LoginActivity.this);
                //获取用户信息
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/index", null, 3, this, LoginActivity.this);
                //刷新缓存
                CommonRequest.instan(this).refreshCache(this);
                // finish does not wait for the follow-up requests sent above.
                finish();
                break;
            /* 我的博主 */
            case 2:
                // Only the first author is used; a null or empty list sends nothing, so code 1 is
                // never requested.
                List<Map> authorList = (List<Map>) responseObj.get("author");
                if (authorList != null && authorList.size() > 0) {
                    //查询博主信息需要博主的id
                    Map<String, String> param_user = new HashMap<>();
                    // The id goes through StringUtil.stringToLong and back to text before being
                    // sent.
                    param_user.put("id", StringUtil.stringToLong(authorList.get(0).get("id")
                            .toString()).toString());
                    Log.i("用户登录查询用户参数", gson.toJson(param_user));
                    NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/author_info", param_user, 1, this, LoginActivity.this);
                }
                break;
            /* 博主信息 */
            case 1:
                // Stores the author reply through the shared editor into the same user
                // preferences.
                UserUtil.setUserAuthor(userEditor, responseObj);
                break;
            /* 用户信息 */
            case 3:
                Log.i("返回结果", gson.toJson(responseObj));
                // Here the whole reply is the user object, unlike the login reply, where it sits
                // under user_info.
                User user_new = gson.fromJson(gson.toJson(responseObj), new TypeToken<User>() {}.getType());
                UserUtil.updateUserCacheZyInfo(userEditor, user_new);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Hides the loading dialog for every request code, the follow-up requests included.
        dialog.hide();
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // Uses the shared static TabActivity.api; without the client installed only a toast is
        // shown and nothing is sent.
        if (!TabActivity.api.isWXAppInstalled()) {
            ToastUtil.showFail(this, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user profile scope; the SDK returns the state string unchanged with the
        // auth reply.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_state_test";
        TabActivity.api.sendReq(req);
        // The screen closes right after sending, so the auth result is not handled by this
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss, unlike the hide used elsewhere, releases the dialog window as the activity goes
        // away.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
