/*
 * Settings screen that loads the service phone and email from the config endpoint. It offers
 * calling that number, opening the profile screen, clearing cached article preferences and logging
 * out; three of these four actions sit behind a confirmation dialog. Network results arrive
 * through the HttpListner callbacks, keyed by request code: 1 fills the contact fields, and 0
 * clears the stored user preferences and closes the screen. The shared progress dialog is shown
 * for logout, hidden in onFinish and dismissed in onDestroy.
 */
package com.example.newsinformation.activity.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.PopConfirmDialog;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class MySettingActivity extends BaseHeadActivity implements HttpListner {

    @BindView(R.id.lxkf_value_tv)
    TextView lxkfValueTv;
    @BindView(R.id.yxdz_value_tv)
    TextView yxdzValueTv;
    @BindView(R.id.tc_tv)
    TextView tcTv;

    /**
     * Both stay null until the config request succeeds; dialingPhone checks phone for null before
     * using it.
     */
    private String phone;
    private String email;

    private Dialog dialog;
    private SharedPreferences preferencesUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);

        setTitle("系统设置");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setBack(R.color.colorWhite);
        setTitleTextColor(R.color.colorBlack);
        initData();
    }

    public void initData() {
        dialog = DialogUtil.getInstance(this);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        String userinfoId = preferencesUser.getString("userinfo_id", "");
        // No stored userinfo_id (the default is empty) hides the logout entry, since there is no
        // session to end.
        if (StringUtil.isEmpty(userinfoId)) {
            tcTv.setVisibility(View.GONE);
        }
        // Request code 1 sends this response to the contact branch of OnSucceed.
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/index/config", 1, this, this);
    }

    @OnClick({R.id.bddh_tv, R.id.bj_info_tv, R.id.clear_hc_tv, R.id.tc_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bddh_tv:
                final PopConfirmDialog popConfirmDialog = new PopConfirmDialog(this);
                popConfirmDialog.setTitle("温馨提示").setMessage("确定拨打客服电话" + phone + "吗？").setConfirm("确定", new PopConfirmDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(PopConfirmDialog dialog) {
                        dialingPhone();
                    }
                }).setCancel("取消", new PopConfirmDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(PopConfirmDialog dialog) {
                        System.out.println("取消");
                    }
                }).show();
                break;
            case R.id.bj_info_tv:
                Intent intent = new Intent(this, MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_hc_tv:
                final PopConfirmDialog popConfirmDialog2 = new PopConfirmDialog(this);
                popConfirmDialog2.setTitle("温馨提示").setMessage("您确定要清除缓存吗？").setConfirm("确定", new PopConfirmDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(PopConfirmDialog dialog) {
                        clearCache();
                    }
                }).setCancel("取消", new PopConfirmDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(PopConfirmDialog dialog) {
                        System.out.println("取消");
                    }
                }).show();
                break;
            case R.id.tc_tv:
                PopConfirmDialog popConfirmDialog3 = new PopConfirmDialog(this);
                popConfirmDialog3.setTitle("温馨提示").setMessage("您确定退出吗？").setConfirm("确定", new PopConfirmDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(PopConfirmDialog dialog) {
                        exit();
                    }
                }).setCancel("取消", new PopConfirmDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(PopConfirmDialog dialog) {
                        System.out.println("取消");
                    }
                }).show();
                break;
        }
    }

    public void dialingPhone() {
        if (phone != null) {
            // On API 23 and later, CALL_PHONE must be granted at runtime. If it is missing, the
            // method requests it and returns without dialing, and it does not retry by itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int REQUEST_CODE_CONTACT = 101;
                String[] permissions = {Manifest.permission.CALL_PHONE};
                //验证是否许可权限
                for (String str : permissions) {
                    if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                        return;
                    }
                }
            }
            // ACTION_CALL places the call directly instead of opening the dialer, which is why the
            // CALL_PHONE permission is checked first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } else {
            ToastUtil.showMsg(this, "暂无手机号码可以拨打！");
        }
    }

    public void exit() {
        // The dialog stays up until onFinish hides it; request code 0 sends the result to the
        // logout branch.
        dialog.show();
        NoHttpUtil.sendHttpForJsonGet("/api/user/logout", 0, this, this);
    }

    public void clearCache() {
        // Only the article preferences are wiped; the user preferences, and with them the login,
        // are left as they are. commit writes synchronously.
        SharedPreferences preferences = SharedPreferencesCommon.getSharedPreferencesArticle(this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear().commit();
    }


    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // A successful logout erases every stored user value and then closes the screen.
                preferencesUser.edit().clear().commit();
                finish();
                break;
            case 1:
                // Both keys must be present in the response, because calling toString on a missing
                // value throws NullPointerException.
                phone = data.get("service_tel").toString();
                email = data.get("service_email").toString();
                lxkfValueTv.setText(phone);
                yxdzValueTv.setText(email);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onFinish(int what) {
        // This runs for both request codes, so it also hides the dialog after the config load,
        // when it was never shown.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog frees its window if the activity is destroyed while it is still
        // showing.
        if (null != dialog) dialog.dismiss();
    }
}
