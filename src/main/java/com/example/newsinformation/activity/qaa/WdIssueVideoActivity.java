/*
 * Publishes a video post: it plays the local video named by the "path" extra, asks the server for
 * an upload token and lets the user pick a cover image and add up to five labels. The title bar's
 * right action then uploads the video, and the publish request follows. The token response
 * (request code 0) stores the token and base address in QiNiuUpload's shared fields, and both
 * uploads read them. An upload started before that response arrives uses whatever those fields
 * held. The one dialog is shown for each upload and hidden when the upload, the check or the
 * publish request ends; a successful publish (code 1) closes the screen.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseTextActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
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
import org.salient.artplayer.VideoView;

public class WdIssueVideoActivity extends BaseTextActivity implements HeadRightOnclickListen, HttpListner {

    VideoView videoView;
    EditText contextEt;
    EditText titleEt;
    ImageView fmIv;
    EditText labelEt;
    AutoNextLineLinearlayout labelLl;
    private Dialog dialog;
    /**
     * Local file path from the starting intent; it is parsed as a Uri for playback and handed
     * as-is to the video upload.
     */
    private String path;
    /**
     * Set only after a successful cover upload, as QiNiuUpload.web followed by the upload key;
     * verify() refuses to publish while it is null or empty.
     */
    private String coverUrl;//封面
    /**
     * Built the same way from the video upload's key; it is set just before fbVideo() runs.
     */
    private String videoUrl;//视频地址

    private SharedPreferences sharedPreferencesUser;

    /**
     * Created once when the activity is constructed, from the configuration QiNiuUpload.getQn()
     * returns; both uploads go through it.
     */
    private UploadManager uploadManager = new UploadManager(QiNiuUpload.getQn());

    /**
     * Label texts in the order they were added; onClick caps the list at five, and duplicates are
     * allowed.
     */
    private List<String> labels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_issue_video);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, path stays null.
        if (bundle != null) {
            path = bundle.getString("path");
        }
        setTitleBack("取消");
        setTitleRight("发布");

        initData();
    }

    public void initData() {
        PhotoAlbumUtil.init(this);
        dialog = DialogUtil.getInstance(this);
        sharedPreferencesUser= SharedPreferencesCommon.getSharedPreferencesUser(this);
        // Request code 0 routes the reply to the token branch of OnSucceed.
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token", 0, this, this);
        Log.i("视频地址",path);
        Uri uri = Uri.parse(path);
        // Playback starts right away, independent of the token request.
        videoView.setDataSourceObject(uri);
        videoView.start();
    }


    @Override
    public void onSearch(String content) {

    }

    /**
     * Each tap uploads the video again under a fresh key. The dialog is shown only if initData has
     * already created it.
     */
    @Override
    public void onRightClick() {

        if (dialog!=null){
            dialog.show();
        }

        // The video key is built with 1 as the second argument, while the cover upload uses 0.
        String key= QiNiuUpload.getKey(path,1);
        uploadManager.put(path, key, QiNiuUpload.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            videoUrl=QiNiuUpload.web+key;
                            // The dialog stays up through publishing; fbVideo hides it when
                            // validation fails, onFailed when the publish fails.
                            WdIssueVideoActivity.this.fbVideo();
                        }else {
                            dialog.hide();
                        }
                    }
                }, null);

    }






    /**
     * Receives clicks from the cover image and the add-label button, wired in
     * WdIssueVideoActivity_ViewBinding. The cover opens the picker under request 1, and
     * onActivityResult handles the pick.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.fm_iv:
                Intent intent=new Intent(getBaseContext(), ImageGridActivity.class);
                startActivityForResult(intent,1);
                break;
            case  R.id.add_label_tv:
                // Blank input only raises a toast. With five labels already present, a sixth is
                // refused. Otherwise the text is appended, the chips are rebuilt and the field is
                // cleared.
                if (StringUtil.isEmpty(labelEt.getText().toString())){
                    ToastUtil.showMsg(this,"请输入标签");
                }else{
                    if (labels.size()==5){
                        ToastUtil.showMsg(this,"最多5个标签");
                    }else{
                        labels.add(labelEt.getText().toString());
                        setLabel();
                        labelEt.setText("");
                    }

                }
                break;
        }
    }

    /**
     * Rebuilds every chip from labels. Each close icon is tagged with its list index, so the tags
     * stay valid only until the list changes.
     */
    public  void setLabel(){
        labelLl.removeAllViews();
        for (int i=0;i<labels.size();i++){
            View view= LayoutInflater.from(this).inflate(R.layout.item_label,null);
            TextView labelTv=view.findViewById(R.id.label_tv);
            ImageView closeIv=view.findViewById(R.id.close_iv);
            labelTv.setText(labels.get(i));
            closeIv.setTag(i);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index comes back from the tag set in the loop, for example 2 for the
                    // third chip.
                    Integer index=Integer.valueOf(view.getTag().toString());
                    Log.i("删除的下标",""+index);
                    if (labels.size()==1){
                        labelLl.removeAllViews();
                    }else{
                        labelLl.removeViewAt(index);
                    }
                    // Removal is by value, so the first equal string goes. With ["a","b","a"],
                    // closing index 2 removes index 0. The list still shrinks by one, and the
                    // rebuild redraws what remains.
                    labels.remove(labels.get(index));
                    // 重建标签视图，使剩余标签的下标与列表一致
                    setLabel();
                    Log.i("labels",labels.toString());
                }
            });
            labelLl.addView(view);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_CODE_ITEMS for request 1 is handled; every other result is
        // ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                // Only the first picked item is used.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // The preview shows before the upload finishes, so the image can appear even
                    // when coverUrl stays unset.
                    Glide.with(this).load(images.get(0).path).into(fmIv);
                    dialog.show();

                    String key= QiNiuUpload.getKey(images.get(0).path,0);
                    uploadManager.put(images.get(0).path, key, QiNiuUpload.token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        // A failed upload leaves the previous coverUrl in place.
                                        // The dialog is hidden in either case.
                                        coverUrl=QiNiuUpload.web+key;
                                    }
                                    WdIssueVideoActivity.this.dialog.hide();
                                }
                            }, null);
                }else{
                    System.out.println("没有数据");
                }
            }
        }
    }


    /**
     * 发布视频
     */
    public void fbVideo(){
        // Only called from the video upload's success callback. The form is checked first, and the
        // post is sent under request code 1.
        if (verify()){
            Map<String, String> param = new HashMap<>();
            param.put("title", titleEt.getText().toString());
            // The user id is read from the user preferences, falling back to "" when the key is
            // absent.
            param.put("user_id", sharedPreferencesUser.getString("userinfo_id", ""));
            param.put("video",videoUrl);
            param.put("brief",contextEt.getText().toString());
            param.put("image",coverUrl);
            // Labels are sent as one string joined by StringUtil.stringJoin with ";".
            param.put("label", StringUtil.stringJoin(";",labels));
            Log.i("发布视频接口参数", new Gson().toJson(param));
            NoHttpUtil.sendHttpForJsonPost("/api/Article/user/edit_video", param, 1, this, this);
        }else{
            dialog.hide();
        }
    }

    /**
     * 发布视频验证
     */
    public boolean verify(){
        // Checks run in a fixed order: title, video, brief, cover, labels. The first failure shows
        // its toast and returns false, so each attempt reports at most one problem.
        if (titleEt.getText()==null|| "".equals(titleEt.getText().toString())){
            ToastUtil.showMsg(this,"请输入标题");
            return  false;
        }
        if (videoUrl==null|| "".equals(videoUrl)){
            ToastUtil.showMsg(this,"没有上传视频");
            return  false;
        }
        if (contextEt.getText()==null|| "".equals(contextEt.getText().toString())){
            ToastUtil.showMsg(this,"请输入视频简介");
            return  false;
        }
        if (coverUrl==null|| "".equals(coverUrl)){
            ToastUtil.showMsg(this,"请上传封面照");
            return  false;
        }
        if (labels.size()==0){
            ToastUtil.showMsg(this,"请选择标签");
            return  false;
        }
        return true;
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0://获取七牛token
                // Stores the token and base address in static fields of QiNiuUpload, where both
                // upload calls read them.
                QiNiuUpload.token= data.get("token").toString();
                QiNiuUpload.web=data.get("web").toString();
                break;
            case 1://发布视频
                ToastUtil.showMsg(this,"发布成功");
                finish();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A failed publish leaves the form open to try again.
        dialog.hide();
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dismiss releases the dialog's window when the activity goes away. Elsewhere hide is used
        // so the same dialog can be shown again.
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
