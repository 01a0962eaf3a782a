/*
 * Collects a document submission and publishes it: a title, one category supplied by the server,
 * up to five labels, a main image, up to three detail images, an optional price and one file. At
 * startup, requests 0 and 1 fill the category radio group and store the Qiniu token and URL
 * prefix. The pickers fill the path fields through onActivityResult. On submit, yz checks the
 * form, then uploadFiles sends each part to Qiniu, and each completion records a status flag and
 * calls isUploadOk. Once every flag reads 3, submint posts the resulting URLs with the form fields
 * as request 2, and a reply carrying an id closes the screen.
 */
package com.example.newsinformation.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
import com.example.newsinformation.common.Constant;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.FlowRadioGroup;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.FileUtil;
import com.example.newsinformation.utils.PhotoAlbumUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every NoHttpUtil request here passes this activity as its listener, and the what code tells the
 * replies apart: 0 is the category list, 1 is the upload token, 2 is the submit result.
 */
public class UploadActivity extends BaseHeadActivity implements HttpListner {
    @BindView(R.id.upload_tx_iv)
    ImageView uploadTxIv;
    @BindView(R.id.upload_xq_iv)
    ImageView uploadXqIv;
    @BindView(R.id.upload_xq_iv2)
    ImageView uploadXqIv2;
    @BindView(R.id.upload_xq_iv3)
    ImageView uploadXqIv3;
    @BindView(R.id.open_file_tv)
    TextView openFileTv;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.label_et)
    EditText labelEt;
    @BindView(R.id.lm_rg)
    FlowRadioGroup lmRg;
    @BindView(R.id.label_ll)
    AutoNextLineLinearlayout labelLl;
    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.is_defaults)
    Switch isDefaults;
    @BindView(R.id.money_ll)
    LinearLayout moneyLl;

    /**
     * Absolute path of the chosen file, taken from the file picker's first path; yz requires it
     * and uploadFiles uploads it.
     */
    private String filePath;
    /**
     * Category id string read from the checked radio button's tag; it stays empty until the user
     * picks one, and yz rejects an empty value.
     */
    private String lmNameId;


    /**
     * Request codes 1 to 4 route image-picker results to the main image and the three detail
     * slots; they differ from the file picker's 1000, so the two result branches never overlap.
     * These are boxed Integers, but comparing them with the int requestCode unboxes them, so ==
     * compares values.
     */
    private final Integer IMAGE_PICKER_TOUXIANG = 1;
    private final Integer IMAGE_PICKER_XIANGQING = 2;
    private final Integer IMAGE_PICKER_XIANGQING2 = 3;
    private final Integer IMAGE_PICKER_XIANGQING3 = 4;
    private int REQUESTCODE_FROM_ACTIVITY = 1000;

    /**
     * Local paths of the chosen images; null until picked, and "" when fileCl rejects a pick.
     */
    private String ztPath;
    private String xqPath1;
    private String xqPath2;
    private String xqPath3;

    /**
     * Public URLs, each built as QiNiuUpload.web plus the stored key after a successful put;
     * submint reads them.
     */
    private String ztUrl;
    private String xqUrl1;
    private String xqUrl2;
    private String xqUrl3;
    private String fileUrl;

    private SharedPreferences sharedPreferences;

    /**
     * Progress dialog shown during submit; isUploadOk hides it when not every part is done, and
     * onFinish hides it after any request.
     */
    private Dialog dialog;

    /**
     * 1 when the paid switch is on, else 0; it decides whether yz demands a price and what price
     * submint sends.
     */
    private Integer isDefault = 0;

    /**
     * Label texts in entry order; add_label_tv caps the list at five, and the close buttons built
     * in setLabel remove entries by index.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Upload status per part: 1 means not finished, 2 failed, 3 uploaded or nothing to upload;
     * isUploadOk submits only when all five read 3.
     */
    int isOkzt = 1;
    int isOkxq1 = 1;
    int isOkxq2 = 1;
    int isOkxq3 = 1;
    int isOkFile = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        setTitle("资料上传");
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    public void initData() {
        PhotoAlbumUtil.init(this);
        dialog = DialogUtil.getInstance(this, "文件上传中...");
        sharedPreferences = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // Request 0 returns the category list, which OnSucceed turns into radio buttons.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/file_class", null, 0, this, this);
        // Request 1 fills QiNiuUpload.token and web; uploadFiles reads both, so this reply must
        // arrive before a submit.
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token", 1, this, this);
        // The switch sets the price field's enabled state and isDefault together, so the field is
        // editable exactly when a price will be sent.
        isDefaults.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    moneyEt.setEnabled(true);
                    isDefault = 1;
                } else {
                    moneyEt.setEnabled(false);
                    isDefault = 0;
                }
            }
        });
    }

    @OnClick({R.id.submit_btn, R.id.upload_tx_iv, R.id.upload_xq_iv, R.id.upload_xq_iv2, R.id.upload_xq_iv3, R.id.open_file_tv, R.id.add_label_tv, R.id.scsc_tv})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.submit_btn:
                // yz shows its own toast on the first failed check, so nothing more is needed
                // here.
                if (!yz()) {

                } else {
                    Log.i("文件大小", FileUtil.getFileSize(filePath) + "");
                    Log.i("文件地址", filePath + "");
                    // The dialog stays up until a completion callback or a request finish hides
                    // it.
                    dialog.show();
                    uploadFiles();
                }
                break;
            case R.id.upload_tx_iv:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_TOUXIANG);
                break;
            case R.id.upload_xq_iv:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_XIANGQING);
                break;
            case R.id.upload_xq_iv2:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_XIANGQING2);
                break;
            case R.id.upload_xq_iv3:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_XIANGQING3);
                break;
            case R.id.open_file_tv:
                // Opens a single-selection file picker in Downloads; the chosen paths come back
                // under request code 1000 with the key "paths".
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                        .withStartPath("/storage/emulated/0/Download/")
                        .withTitle("选择文件")
                        .withMutilyMode(false)
                        .withChooseMode(true)
                        .start();
                break;
            case R.id.add_label_tv:
                if (StringUtil.isEmpty(labelEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入标签");

                } else if (labels.size() == 5) {
                    ToastUtil.showMsg(this, "最多5个标签");

                } else {
                    labels.add(labelEt.getText().toString());
                    setLabel();
                    // Cleared only after a successful add, ready for the next label.
                    labelEt.setText("");

                }
                break;
            // Opens the protocol page with ename "upload" passed in the extras bundle.
            case R.id.scsc_tv:
                intent = new Intent(this, ProtocolActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ename", "upload");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the label row from labels, inflating one item per entry in list order, with the
     * close icon's tag holding that entry's position. Example: with ["a","b","c"], closing "b"
     * removes index 1, and the rebuild retags "c" as 1.
     */
    public void setLabel() {
        labelLl.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_label, null);
            TextView labelTv = view.findViewById(R.id.label_tv);
            ImageView closeIv = view.findViewById(R.id.close_iv);
            labelTv.setText(labels.get(i));
            closeIv.setTag(i);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer index = Integer.valueOf(v.getTag().toString());
                    Log.i("删除的下标", index + "");
                    // intValue() selects List.remove(int); passing the Integer would call
                    // remove(Object) and, on a list of Strings, remove nothing.
                    labels.remove(index.intValue());
                    // rebuild so the remaining close buttons carry up-to-date indexes
                    setLabel();
                    Log.i("labels", labels.toString());
                }
            });
            labelLl.addView(view);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first missing item with a toast: title,
     * category, labels, main image, a detail image, price when paid, then file. Returns true only
     * when every check passes.
     */
    public boolean yz() {
        if ("".equals(titleEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入文件标题");
            return false;
        } else if (StringUtil.isEmpty(lmNameId)) {
            ToastUtil.showMsg(this, "请选择类目");
            return false;
        } else if (labels.size() == 0) {
            ToastUtil.showMsg(this, "请选择标签");
            return false;
        } else if (ztPath == null || "".equals(ztPath)) {
            ToastUtil.showMsg(this, "请上传主图");
            return false;
        } else if (xqPath1 == null && xqPath2 == null && xqPath3 == null) {
            ToastUtil.showMsg(this, "请上传至少一张详情图");
            return false;
        } else if (isDefault.equals(1) && (moneyEt.getText() == null || "".equals(moneyEt.getText().toString()))) {
            ToastUtil.showMsg(this, "请输入付费金额");
            return false;
        } else if (filePath == null || "".equals(filePath)) {
            ToastUtil.showMsg(this, "请上传文件");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker hands its results back with RESULT_CODE_ITEMS rather than RESULT_OK, so
        // image requests are matched on that code; a null intent leaves the stored path unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER_TOUXIANG) {
                ztPath = fileCl(data, uploadTxIv);
            } else if (data != null && requestCode == IMAGE_PICKER_XIANGQING) {
                xqPath1 = fileCl(data, uploadXqIv);
            } else if (data != null && requestCode == IMAGE_PICKER_XIANGQING2) {
                xqPath2 = fileCl(data, uploadXqIv2);
            } else if (data != null && requestCode == IMAGE_PICKER_XIANGQING3) {
                xqPath3 = fileCl(data, uploadXqIv3);
            }
        }
        // Only the file picker's request code reaches here with RESULT_OK; in single mode the
        // first path is the whole selection.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_FROM_ACTIVITY) {
            // 如果是文件选择模式，需要获取选择的所有文件的路径集合
            List<String> list = data.getStringArrayListExtra("paths");
            filePath = list.get(0);
            openFileTv.setText(filePath);
        }
    }

    /**
     * Takes the first picked image and rejects it with a toast if FileUtil.getFileSize exceeds
     * Constant.UPLOAD_FILE_MAX_SIZE; otherwise it previews the image in imageView and returns its
     * path. Every failure returns "", which replaces the slot's earlier path.
     */
    public String fileCl(Intent data, ImageView imageView) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images != null && images.size() > 0) {
            double fileOrFilesSize = FileUtil.getFileSize(images.get(0).path);
            if (fileOrFilesSize > Constant.UPLOAD_FILE_MAX_SIZE) {
                ToastUtil.showMsg(this, "上传的图片不能大于30MB");
            } else {
                System.out.println(images.get(0).path);
                imageView.setImageURI(Uri.fromFile(new File(images.get(0).path)));
                return images.get(0).path;
            }
        } else {
            ToastUtil.showFail(this, "上传出现异常，请联系管理员！");
            Log.i("UploadActivity", "没有数据");
        }
        // Reached from both failure branches.
        return "";
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Each category map supplies "name" for the button text and "id" for the tag,
                // which later becomes lmNameId.
                List<Map> categories = (List<Map>) data.get("data");
                for (int i = 0; i < categories.size(); i++) {
                    final RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(categories.get(i).get("name").toString());
                    radioButton.setTag(categories.get(i).get("id").toString());
                    // A null button drawable hides the radio circle, so the selector background
                    // alone shows the checked state.
                    radioButton.setButtonDrawable(null);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 10, 10, 10);
                    radioButton.setLayoutParams(lp);
                    radioButton.setPadding(30, 0, 30, 0);
                    radioButton.setBackgroundResource(R.drawable.selector_radio_btn);
                    radioButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Gives the button a fixed id so that group.findViewById(checkedId) can find
                    // it in the listener.
                    setRb(radioButton, i);
                    lmRg.addView(radioButton);
                    // Set on every pass with the same body, so the last one serves all buttons; it
                    // reads the category id back from the checked button's tag.
                    lmRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = group.findViewById(checkedId);
                            lmNameId = radioButton.getTag().toString();
                            Log.i("打印选中", lmNameId);
                        }
                    });
                }
                break;
            case 1:
                // Static fields shared with QiNiuUpload; uploadFiles uses token for every put and
                // web as the URL prefix for each key.
                QiNiuUpload.token = data.get("token").toString();
                QiNiuUpload.web = data.get("web").toString();
                break;
            case 2:
                // Only a reply carrying an id counts as success and closes the screen; otherwise
                // the form stays open for another try.
                if (data.get("id") != null) {
                    ToastUtil.showMsg(this, "上传成功");
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Maps positions 0 to 19 to the predefined ids radio1 to radio20; for example, position 4 gets
     * R.id.radio5. Buttons at position 20 or later receive no id here.
     */
    public void setRb(RadioButton radioButton, int i) {
        switch (i) {
            case 0:
                radioButton.setId(R.id.radio1);
                break;
            case 1:
                radioButton.setId(R.id.radio2);
                break;
            case 2:
                radioButton.setId(R.id.radio3);
                break;
            case 3:
                radioButton.setId(R.id.radio4);
                break;
            case 4:
                radioButton.setId(R.id.radio5);
                break;
            case 5:
                radioButton.setId(R.id.radio6);
                break;
            case 6:
                radioButton.setId(R.id.radio7);
                break;
            case 7:
                radioButton.setId(R.id.radio8);
                break;
            case 8:
                radioButton.setId(R.id.radio9);
                break;
            case 9:
                radioButton.setId(R.id.radio10);
                break;
            case 10:
                radioButton.setId(R.id.radio11);
                break;
            case 11:
                radioButton.setId(R.id.radio12);
                break;
            case 12:
                radioButton.setId(R.id.radio13);
                break;
            case 13:
                radioButton.setId(R.id.radio14);
                break;
            case 14:
                radioButton.setId(R.id.radio15);
                break;
            case 15:
                radioButton.setId(R.id.radio16);
                break;
            case 16:
                radioButton.setId(R.id.radio17);
                break;
            case 17:
                radioButton.setId(R.id.radio18);
                break;
            case 18:
                radioButton.setId(R.id.radio19);
                break;
            case 19:
                radioButton.setId(R.id.radio20);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    /**
     * Runs after every request, success or failure, so the dialog also closes after a failed
     * submit request.
     */
    @Override
    public void onFinish(int what) {
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the dialog window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 上传文件
    public void uploadFiles() {
        // All puts share one manager and QiNiuUpload.token, which is filled in by request 1 from
        // initData().
        // Every part goes up again, so a retry after a failure starts from all flags unset.
        isOkzt = isOkxq1 = isOkxq2 = isOkxq3 = isOkFile = 1;
        // One manager handles all five puts and is configured by QiNiuUpload.getQn().
        UploadManager uploadManager = new UploadManager(QiNiuUpload.getQn());
        //调用put方法上传
        //主图
        uploadManager.put(ztPath, QiNiuUpload.getKey(ztPath, 1), QiNiuUpload.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    ztUrl = QiNiuUpload.web + key;
                    isOkzt = 3;
                } else {
                    isOkzt = 2;
                    ToastUtil.showFail(getBaseContext(), "主图上传失败");
                }
                isUploadOk();
            }
        }, null);
        //详情图
        if (xqPath1 != null) {
            uploadManager.put(xqPath1, QiNiuUpload.getKey(xqPath1, 1), QiNiuUpload.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        xqUrl1 = QiNiuUpload.web + key;
                        isOkxq1 = 3;
                    } else {
                        isOkxq1 = 2;
                        ToastUtil.showFail(getBaseContext(), "详情上传失败");
                    }

                    isUploadOk();
                }
            }, null);
        } else {
            // A detail slot without an image counts as done, so it never blocks the submit.
            isOkxq1 = 3;
        }
        //详情图
        if (xqPath2 != null) {
            uploadManager.put(xqPath2, QiNiuUpload.getKey(xqPath2, 1), QiNiuUpload.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        xqUrl2 = QiNiuUpload.web + key;
                        isOkxq2 = 3;
                    } else {
                        isOkxq2 = 2;
                        ToastUtil.showFail(getBaseContext(), "详情上传失败");
                    }
                    isUploadOk();
                }
            }, null);
        } else {
            isOkxq2 = 3;
        }
        //详情图
        if (xqPath3 != null) {
            uploadManager.put(xqPath3, QiNiuUpload.getKey(xqPath3, 1), QiNiuUpload.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        xqUrl3 = QiNiuUpload.web + key;
                        isOkxq3 = 3;
                    } else {
                        isOkxq3 = 2;
                        ToastUtil.showFail(getBaseContext(), "详情上传失败");
                    }

                    isUploadOk();
                }
            }, null);
        } else {
            isOkxq3 = 3;
        }
        //文件
        if (filePath != null) {
            // yz requires filePath, so this put always runs on submit; without it, isOkFile would
            // stay 1 and submint would never be reached.
            uploadManager.put(filePath, QiNiuUpload.getKey(filePath, 3), QiNiuUpload.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        fileUrl = QiNiuUpload.web + key;
                        Log.i("文件浏览地址", fileUrl);
                        isOkFile = 3;
                    } else {
                        isOkFile = 2;
                        ToastUtil.showFail(getBaseContext(), "文件上传失败");
                    }
                    isUploadOk();
                }
            }, null);
        }
    }

    /**
     * Called after each completion. Example: with two detail images, if the main image and the
     * file have succeeded but detail image 2 is still pending, isOkxq2 is still 1, so the dialog
     * is hidden and nothing is sent; the last successful completion finds every flag at 3 and
     * calls submint. A failed part leaves a 2, so this round cannot submit.
     */
    public void isUploadOk() {
        if (isOkzt == 3 && isOkFile == 3 && isOkxq1 == 3 && isOkxq2 == 3 && isOkxq3 == 3) {
            submint();
        } else {
            dialog.hide();
            return;
        }
    }

    /**
     * Builds the request 2 parameters from the form and the uploaded URLs. user_id and auth_id
     * come from the sharedPreferences keys "userinfo_id" and "id", and are "" when those keys are
     * absent.
     */
    public void submint() {
        Map<String, String> param = new HashMap<>();
        param.put("title", titleEt.getText().toString());
        param.put("brief", "");
        param.put("user_id", sharedPreferences.getString("userinfo_id", ""));
        param.put("image", ztUrl);
        StringBuffer str = new StringBuffer("");
        // Joins the detail URLs with commas, skipping nulls and adding a comma only after existing
        // text. Example: with xqUrl1 null, xqUrl2 "a" and xqUrl3 "b", the text goes "" then "a"
        // then "a,b".
        str.append(xqUrl1 == null ? "" : xqUrl1);
        str.append(xqUrl2 == null ? "" : (str.length() == 0 ? "" : ",") + xqUrl2);
        str.append(xqUrl3 == null ? "" : (str.length() == 0 ? "" : ",") + xqUrl3);
        param.put("images", str.toString());
        param.put("video", fileUrl);
        if (isDefault.equals(1)) {
            param.put("price", moneyEt.getText().toString());
        } else {
            param.put("price", "0");
        }
        param.put("auth_id", sharedPreferences.getString("id", ""));
        // The size value from FileUtil gets the text "MB" appended; the file type is the file's
        // suffix.
        param.put("file_size", FileUtil.getFileSize(filePath) + "MB");
        param.put("file_type", FileUtil.getFileSuffix(filePath));
        // Labels are joined with ";", so ["x","y"] becomes "x;y".
        param.put("label", StringUtil.stringJoin(";", labels));
        // The category id from the radio tag goes through StringUtil.stringToLong before sending.
        param.put("class_id", StringUtil.stringToLong(lmNameId).toString());
        Log.i("上传资料的参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/edit_file", param, 2, this, this);

    }
}
