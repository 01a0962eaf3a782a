/*
 * Lets the user view and edit their profile. initData fills the views from the stored user
 * preferences and requests an upload token (what 0), which OnSucceed stores in the static token
 * and web fields of QiNiuUpload. Picking an image sends it to Qiniu through upload, which on
 * success points touxiang at the uploaded file. The submit button then posts nickname, touxiang
 * and email (what 1). Returning from the phone binding screen reruns initData, which reloads the
 * form and the token.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.my.myinfo.MyBindPhoneActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPasswordActivity;
import com.example.newsinformation.activity.my.myinfo.MyXgPayPasswordActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.PhotoAlbumUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：个人资料页面
 */
public class MyInfoActivity extends BaseHeadActivity implements HttpListner {
    /**
     * Shown by upload and hidden only in its completion handler; OnSucceed and onFinish never
     * touch it.
     */
    private Dialog dialog;
    private SharedPreferences preferencesUser;
    /**
     * Built once when the activity object is created; each upload passes the token from
     * QiNiuUpload at call time.
     */
    private UploadManager uploadManager=new UploadManager(QiNiuUpload.getQn());
    /**
     * Holds the avatar sent on submit. It starts as the stored URL and becomes the web address
     * once the upload succeeds.
     */
    private String touxiang;

    /**
     * Set by ButterKnife.bind through the binding class; null before that.
     */
    @BindView(R.id.tx_riv)
    RoundedImageView txRiv;
    @BindView(R.id.nc_et)
    EditText ncEt;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.user_name_et)
    EditText userNameEt;
    @BindView(R.id.email_et)
    EditText emailEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("个人资料");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
        PhotoAlbumUtil.initAndTailor(this);
    }

    public void initData() {
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // Reloaded from preferences on each initData call, so an avatar that was uploaded but not
        // saved is lost when the phone screen returns.
        touxiang = preferencesUser.getString("userinfo_avatar", "");
        if (!StringUtil.isEmpty(touxiang)) {
            Glide.with(this).load(touxiang).into(txRiv);
        }

        final String nickname = preferencesUser.getString("userinfo_nickname", "");
        ncEt.setText(nickname);

        phoneTv.setText(preferencesUser.getString("userinfo_phone", ""));
        userNameEt.setText(preferencesUser.getString("userinfo_username", ""));
        emailEt.setText(preferencesUser.getString("userinfo_email", ""));

        // Sent on every initData call; until its reply arrives, upload uses whatever token
        // QiNiuUpload already holds.
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token", 0, this, this);

        dialog = DialogUtil.getInstance(this);
    }


    /**
     * One handler serves five views, told apart by id.
     */
    @OnClick({R.id.submit_btn, R.id.update_pay_mima_tv, R.id.update_mima_tv, R.id.update_tx_tv, R.id.phone_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                System.out.println(touxiang);
                System.out.println(ncEt.getText().toString());
                // The avatar is sent as it is; with no stored avatar and no successful upload it
                // is an empty string.
                Map<String, String> param = new HashMap<>();
                param.put("nickname", ncEt.getText().toString());
                param.put("avatar", touxiang);
                param.put("email",emailEt.getText().toString());
                Log.i("修改个人信息参数", new Gson().toJson(param));
                // Request code 1 tells OnSucceed that this is the save reply.
                NoHttpUtil.sendHttpForJsonPost("/api/user/edit_user_info", param, 1, this, this);
                break;

            case R.id.update_pay_mima_tv:
                Intent intent1=new Intent(MyInfoActivity.this, MyXgPayPasswordActivity.class);
                startActivity(intent1);
                break;

            case R.id.update_mima_tv:
                Intent intent2=new Intent(MyInfoActivity.this, MyXgPasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.update_tx_tv:
                Intent intent = new Intent(getBaseContext(), ImageGridActivity.class);
                // Request code 1 is the value onActivityResult checks for picked images.
                startActivityForResult(intent, 1);
                break;
            case R.id.phone_tv:
                Intent intent3=new Intent(MyInfoActivity.this, MyBindPhoneActivity.class);
                Bundle bundle=new Bundle();
                // The phone screen gets the stored token with a Bearer prefix and flag 2, and its
                // result comes back under request code 2.
                bundle.putString("token","Bearer "+preferencesUser.getString("token",""));
                bundle.putString("flag","2");
                intent3.putExtras(bundle);
                startActivityForResult(intent3,2);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode ImagePicker.RESULT_CODE_ITEMS with requestCode 1 carries picked images
        // under EXTRA_RESULT_ITEMS, and only the first image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    upload(images.get(0).path);
                } else {
                    System.out.println("没有数据");
                }
            }
        }else if(requestCode==2){
            initData();
        }
    }

    /**
     * Uploads one local image under the key from QiNiuUpload.getKey, using the static token.
     */
    public void upload(String image){
        dialog.show();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        String key = QiNiuUpload.getKey(image,0);
        uploadManager.put(image, key, QiNiuUpload.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the avatar becomes the web base joined directly to the key.
                        // On failure touxiang keeps its old value, so a save still sends the
                        // previous avatar.
                        if(info.isOK()){
                            touxiang=QiNiuUpload.web+key;
                            Glide.with(getBaseContext()).load(touxiang).into(txRiv);
                        }
                        // Runs for both outcomes, so the dialog does not stay up after the
                        // callback.
                        dialog.hide();
                    }
                }, null);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // These are static fields, so the token is shared with any other code using
                // QiNiuUpload and stays after this screen closes.
                QiNiuUpload.token = data.get("token").toString();
                QiNiuUpload.web = data.get("web").toString();
                break;
            case 1:
                ToastUtil.showMsg(MyInfoActivity.this, "修改成功");
                // The fields on screen are not reloaded here; only the refresh request is started.
                CommonRequest.instan(this).refreshUserInfo(this);
                break;
        }

    }

    /**
     * Failures show nothing: a failed token request leaves QiNiuUpload as it was, and a failed
     * save gives no message.
     */
    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed in case an upload is still running when the screen closes.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
