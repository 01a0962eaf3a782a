/*
 * Collects an author's identity registration and posts it with the identity id from the launching
 * intent: name, school, company, position, up to five labels and four certificate photos. initData
 * fetches an upload token with what code 0, and the reply stores its token and web prefix in
 * QiNiuUpload's static fields. Each photo row opens the image picker with its own request code;
 * onActivityResult uploads the first picked file, and the upload callback stores the resulting URL
 * and shows a preview. Submitting runs yz, then posts to edit_author with code 1. The shared
 * progress dialog is shown before each upload and hidden when an upload completes or any request
 * finishes.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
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
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyIdentityRegisterActivity extends BaseHeadActivity implements HttpListner {


    EditText nameEt;
    ImageView zszmIv;
    ImageView zsfmIv;
    EditText byyxEt;
    ImageView zyzmIv;
    ImageView zyfmIv;
    EditText qyEt;
    EditText zwEt;
    CheckBox actionCb;
    AutoNextLineLinearlayout labelLl;
    EditText labelEt;
    EditText yqmEt;

    private SharedPreferences preferencesUser;

    /**
     * Request codes for the four photo pickers. The upload callback switches on the same values
     * written as literals 1 to 4, so changing a code here also means changing that switch.
     */
    private final Integer IMAGE_PICKER_BYZSZM = 1;
    private final Integer IMAGE_PICKER_BYZSFM = 2;
    private final Integer IMAGE_PICKER_ZYZGZSZM = 3;
    private final Integer IMAGE_PICKER_ZYZGZSFM = 4;

    /**
     * Progress dialog shared by uploads and requests: shown in onActivityResult, hidden by the
     * upload callback and by onFinish, dismissed in onDestroy.
     */
    private Dialog dialog;

    /*
     * 毕业证正面
     * */
    private String zszm;
    /*
     * 毕业证反面
     * */
    private String zsfm;
    /*
     * 资格证正面
     * */
    private String zgzzm;
    /*
     * 资格证反面
     * */
    private String zgzfm;
    private String lmNameId;
    /**
     * Built from QiNiuUpload.getQn() when the activity is constructed. Each upload also reads the
     * static token when it is called, so uploads depend on the token reply having arrived.
     */
    private UploadManager uploadManager = new UploadManager(QiNiuUpload.getQn());
    /**
     * Labels typed by the user, in order. The add handler caps them at 5, and they are sent joined
     * with ';' as the label parameter.
     */
    private List<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_identity_register);

        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);

        setTitle("身份注册认证");
        setFanHuiImage(R.drawable.ic_fanhui);

        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);

        // Created before initData starts the token request, because that request's onFinish hides
        // this dialog.
        dialog = DialogUtil.getInstance(this);
        initData();

    }


    public void initData() {
        PhotoAlbumUtil.init(this);
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);

        // Token request; its reply fills QiNiuUpload.token and QiNiuUpload.web, which every later
        // upload and every stored image URL use.
        NoHttpUtil.sendHttpForJsonGet( "/api/Mobile/base/get_qiniu_token", 0, this, this);

        // Local list that hides the labels field, so these two contract names do not enter the
        // user labels sent on submit.
        List<String> labels = new ArrayList<>();
        labels.add("个人合同");
        labels.add("企业合同");
        for (int i = 0; i < labels.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(labels.get(i));
            checkBox.setTag(labels.get(i));
            // Removes the default check mark drawable, leaving the selector background as the
            // box's only look.
            checkBox.setButtonDrawable(null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);//4个参数按顺序分别是左上右下
            checkBox.setLayoutParams(params);
            checkBox.setPadding(30, 0, 30, 0);
            checkBox.setBackgroundResource(R.drawable.selector_radio_btn);
            checkBox.setTextColor(getResources().getColor(R.color.colorWhite));
            if (i == 1) {
                checkBox.setId(R.id.labalChebox1);
            } else if (i == 2) {
                checkBox.setId(R.id.labalChebox2);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code ImagePicker.RESULT_CODE_ITEMS is processed. Any other result leaves the
        // fields and dialog untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Shown for every picker result with the items code; the upload callback hides it.
            dialog.show();
            // The request code ties the picked image to one of the four slots, and the same value
            // is passed to upload as the picker number.
            if (data != null && requestCode == IMAGE_PICKER_BYZSZM) {
                upload(imgResult(data), IMAGE_PICKER_BYZSZM);
            } else if (data != null && requestCode == IMAGE_PICKER_BYZSFM) {
                upload(imgResult(data), IMAGE_PICKER_BYZSFM);
            } else if (data != null && requestCode == IMAGE_PICKER_ZYZGZSZM) {
                upload(imgResult(data), IMAGE_PICKER_ZYZGZSZM);
            } else if (data != null && requestCode == IMAGE_PICKER_ZYZGZSFM) {
                upload(imgResult(data), IMAGE_PICKER_ZYZGZSFM);
            } else {
                System.out.println("没有数据");
            }
        }
    }


    public String imgResult(Intent data) {
        // The picker result extra holds a list of ImageItem. Only the first item's path is used,
        // so any extra selections are ignored.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images != null && images.size() > 0) {
            System.out.println(images.get(0).path);
            return images.get(0).path;
        } else {
            System.out.println("没有数据2");
            // A missing or empty selection gives an empty path, which is still passed to upload.
            return "";
        }

    }

    //七牛上传
    public void upload(String img, final Integer picker) {
        // Object key derived from the local path by QiNiuUpload.getKey; the token must already be
        // set from the what 0 reply.
        String key = QiNiuUpload.getKey(img, 0);
        uploadManager.put(img, key, QiNiuUpload.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Only a successful upload changes a slot; on failure the previous URL and preview
                // stay, and the dialog is still hidden below.
                if (info.isOK()) {
                    switch (picker) {
                        case 1:
                            // The stored URL is the web prefix followed by the returned key, so
                            // prefix W and key K give WK. This string is what submit sends as
                            // img_1.
                            zszm = QiNiuUpload.web + key;
                            Glide.with(getBaseContext()).load(zszm).into(zszmIv);
                            break;
                        case 2:
                            zsfm = QiNiuUpload.web + key;
                            Glide.with(getBaseContext()).load(zsfm).into(zsfmIv);
                            break;
                        case 3:
                            zgzzm = QiNiuUpload.web + key;
                            Glide.with(getBaseContext()).load(zgzzm).into(zyzmIv);
                            break;
                        case 4:
                            zgzfm = QiNiuUpload.web + key;
                            Glide.with(getBaseContext()).load(zgzfm).into(zyfmIv);
                            break;
                        default:
                            break;
                    }
                }
                // Runs on success and failure alike, closing the dialog shown in onActivityResult.
                dialog.hide();
            }
        }, null);
    }

    /**
     * One click handler dispatched by view ID, covering submit, the agreement link, the four photo
     * rows and the add-label button.
     */
    public void onClick(View view) {
        Intent intent = null;
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.submit_btn:
                // yz shows its own message, so a failed check just returns without sending a
                // request.
                if (!yz()) {
                    return;
                }
                // Identity id put in the extras by MyIdentityActivity's buttons; the extras bundle
                // must be present or this line throws.
                String identity = getIntent().getExtras().getString("identity");

                Map<String, String> param = new HashMap<>();
                param.put("name", nameEt.getText().toString());
                // The four image fields hold uploaded URLs, and yz has already required each of
                // them to be non-empty.
                param.put("img_1", zszm);
                param.put("img_2", zsfm);
                param.put("img_3", zgzzm);
                param.put("img_4", zgzfm);
                param.put("graduated", byyxEt.getText().toString());
                param.put("company", qyEt.getText().toString());
                param.put("career", zwEt.getText().toString());
                // User id from the user preferences, or an empty string if none is stored.
                param.put("user_id", preferencesUser.getString("userinfo_id", ""));
                param.put("identity", identity);
                // The labels field, joined by StringUtil.stringJoin with ';' as the separator.
                param.put("label", StringUtil.stringJoin(";", labels));

                Log.i("提交身份注册参数", new Gson().toJson(param));
                NoHttpUtil.sendHttpForJsonPost( "/api/Article/wisdom/edit_author", param, 1, this, this);

                break;
            case R.id.zj_xy_tv:
                intent = new Intent(this, ProtocolActivity.class);
                bundle = new Bundle();
                bundle.putString("ename", "author");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.zszm_ll:
                intent = new Intent(this, ImageGridActivity.class);
                // Each photo row opens the picker with its slot's request code, which
                // onActivityResult uses to route the result.
                startActivityForResult(intent, IMAGE_PICKER_BYZSZM);
                break;
            case R.id.zsfm_ll:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_BYZSFM);
                break;
            case R.id.zyzm_ll:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_ZYZGZSZM);
                break;
            case R.id.zyfm_ll:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_ZYZGZSFM);
                break;
            case R.id.add_label_tv:
                if (StringUtil.isEmpty(labelEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入标签");
                    return;
                }

                // Labels are added only here, so testing for exactly 5 keeps the list at most 5
                // long; duplicates are not rejected.
                if (labels.size() == 5) {
                    ToastUtil.showMsg(this, "最多5个标签");
                    return;
                }
                labels.add(labelEt.getText().toString());
                // Redraws every chip so the new label appears with a close button that carries its
                // index.
                setLabel();
                labelEt.setText("");
                break;
            default:
                break;
        }
    }


    public void setLabel() {
        // Full rebuild each time: every chip is inflated again, and each close icon's tag is set
        // to its current index.
        labelLl.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_label, null);
            TextView labelTv = inflate.findViewById(R.id.label_tv);
            ImageView closeIv = inflate.findViewById(R.id.close_iv);
            labelTv.setText(labels.get(i));
            closeIv.setTag(i);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Index read back from the tag set when this chip was built.
                    Integer index = Integer.valueOf(view.getTag().toString());
                    Log.i("删除的下标", index + "");
                    if (labels.size() == 1) {
                        labelLl.removeAllViews();
                    } else {
                        labelLl.removeViewAt(index);
                    }
                    // remove(Object) drops the first equal string, which need not be at this
                    // index. With [a, b, a], closing index 2 removes index 0 and leaves [b, a],
                    // which looks the same on screen.
                    labels.remove(labels.get(index));
                    Log.i("labels", labels.toString());
                    // rebuild so the remaining close buttons carry their new indices
                    setLabel();


                }
            });
            labelLl.addView(inflate);
        }
    }


    public boolean yz() {
        // Checks run in form order and stop at the first failure, showing that field's message. A
        // true result means the agreement is ticked, name, school, company and position are
        // non-empty, all four photos are uploaded and at least one label exists.
        if (!actionCb.isChecked()) {
            ToastUtil.showMsg(this, "需同意专家协议才能操作");
            return false;
        }

        if (StringUtil.isEmpty(nameEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入姓名");
            return false;
        }

        if (StringUtil.isEmpty(zszm)) {
            ToastUtil.showMsg(this, "请上传毕业证书正面");
            return false;
        }

        if (StringUtil.isEmpty(zsfm)) {
            ToastUtil.showMsg(this, "请上传毕业证书反面");
            return false;
        }

        if (StringUtil.isEmpty(byyxEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入人毕业院校");
            return false;
        }

        if (StringUtil.isEmpty(zgzzm)) {
            ToastUtil.showMsg(this, "请上传资格证正面");
            return false;
        }

        if (StringUtil.isEmpty(zgzfm)) {
            ToastUtil.showMsg(this, "请上传资格证反面");
            return false;
        }

        if (StringUtil.isEmpty(qyEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入企业");
            return false;
        }

        if (StringUtil.isEmpty(zwEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入职位");
            return false;
        }

        if (labels.size() == 0) {
            ToastUtil.showMsg(this, "请选择标签");
            return false;
        }
        return true;
    }


    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Stored in static fields of QiNiuUpload, so every upload shares them and they
                // outlive this activity for the life of the process.
                QiNiuUpload.token = data.get("token").toString();
                QiNiuUpload.web = data.get("web").toString();
                break;

            case 1:
                // Success only shows a message; the screen stays open and the form keeps its
                // values.
                ToastUtil.showMsg(this, "提交成功，等待后台审核！");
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
        // Hides the dialog after every request, including the token fetch, which never showed it.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss removes the dialog's window instead of only hiding it, so the window is released
        // along with the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
