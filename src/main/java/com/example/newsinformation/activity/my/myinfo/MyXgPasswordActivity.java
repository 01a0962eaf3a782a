/*
 * Changes the login password from the old one plus the new one typed twice. onClick runs local
 * checks, then posts old_password and password to edit_user_info with what code 0, and OnSucceed
 * case 0 shows a toast and closes the screen.
 */
package com.example.newsinformation.activity.my.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class MyXgPasswordActivity extends BaseHeadActivity implements HttpListner {


    /**
     * Filled by the view binding: the new password, its confirmation and the original password.
     */
    EditText newPwdEt;

    EditText qNewPwdEt;

    EditText yPwdEt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_xg_password);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        this.setTitle("修改密码");
        this.setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    /**
     * Empty: this screen reads no extras or preferences.
     */
    public void initData() {

    }

    public void onClick(View v) {
        // Returns early for any view other than submit_btn.
        if (v.getId() != R.id.submit_btn) {
            return;
        }
        // Checks run in order (new password not empty, both entries equal, old password not empty)
        // and the first failure shows its toast and stops; since the entries must match, an empty
        // confirmation cannot pass.
        if ("".equals(newPwdEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入新密码");
            return;
        }
        if (!newPwdEt.getText().toString().equals(qNewPwdEt.getText().toString())) {
            ToastUtil.showMsg(this, "两次密码不一致");
            return;
        }
        if ("".equals(yPwdEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入原密码");
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("old_password", yPwdEt.getText().toString());
        param.put("password", newPwdEt.getText().toString());
        // No progress dialog is shown on this screen, so onFinish has nothing to hide.
        NoHttpUtil.sendHttpForJsonPost("/api/user/edit_user_info", param, 0, this, this);
    }
    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            // 0 is the only what code this screen sends, so this is its sole success path.
            case 0:
                ToastUtil.showMsg(this, "修改成功");
                finish();
                break;

        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
