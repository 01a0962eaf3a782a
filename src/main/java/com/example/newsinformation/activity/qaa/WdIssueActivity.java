/*
 * Composes and publishes either a question (flag "1") or a short post (flag "2"), and can edit an
 * existing question whose id arrives in the intent extras. On start it requests an upload token
 * and, when an id is present, the stored article; OnSucceed then fills the form from that article.
 * Picked images go from onActivityResult to uploadImage, which uploads them with Qiniu and puts
 * the resulting URL into the list that ImgGridAdapter draws, where "" marks the add slot. Labels
 * live in labels and are redrawn by setLabel. onRightClick validates the form and calls fbWd or
 * fbTw, and the request code passed to NoHttpUtil tells OnSucceed which reply arrived.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.example.newsinformation.utils.OSUtil;
import com.example.newsinformation.utils.PhotoAlbumUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述:问答发布
 */
public class WdIssueActivity extends BaseTextActivity  implements HeadRightOnclickListen, TextWatcher, HttpListner {


    //图片gridview
    GridView imgGv;


    //主体内容
    EditText contextEt;

    //文章标题
    EditText titleEt;

    //付费story
    Switch isDefaults;

    //付费金额
    EditText moneyEt;


    //付费LL
    LinearLayout moneyLl;

    //标签输入框
    EditText labelEt;


    //标签展示LL
    AutoNextLineLinearlayout labelLl;

    //标签LL
    LinearLayout labelsLl;



    /**
     * Only fbWd sends this, as topic_id; onCreate reads it from the "topicId" extra and falls back
     * to "topic_id".
     */
    private String topicId;

    /**
     * onRightClick and uploadImage show it, onFinish and the upload callback hide it, and
     * onDestroy dismisses it.
     */
    private Dialog dialog;
    private ImgGridAdapter imgGridAdapter;

    private Integer width;//图片的宽高（正方形）
    /**
     * imgGridAdapter holds this same list object, so a change here only needs notifyDataSetChanged
     * to appear in the grid.
     */
    private List<String> list;
    private UploadManager uploadManager = new UploadManager(QiNiuUpload.getQn());

    private String flag;//1是问答，2是吐槽

    /**
     * The switch listener and OnSucceed keep this in step with isDefaults; when it is 1,
     * onRightClick requires a price and fbWd sends moneyEt's text instead of "0".
     */
    private Integer isDefault=0;//是否默认付费

    private List<String> labels=new ArrayList<>();//标签列表
    private SharedPreferences sharedPreferencesUser;
    /**
     * Null or zero means a new post; any other value loads that article on start and is sent back
     * with the question.
     */
    private Long id;//ID 问答用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_issue);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);


        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            flag = bundle.getString("flag");
            topicId=bundle.getString("topicId", bundle.getString("topic_id"));

            // getLong returns 0 when the key is missing, and initData treats that the same as
            // having no id; with no extras at all, id stays null.
            id=bundle.getLong("id");

        }

        setTitleBack("取消");

        setTitleRight("发布");


        // Runs after ButterKnife.bind, so the views it uses are already assigned.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        dialog = DialogUtil.getInstance(this);
        // Side length of each square grid cell, applied in ImgGridAdapter.getView.
        width = OSUtil.getImtemGridWidth(this);
        PhotoAlbumUtil.init(this);
        contextEt.addTextChangedListener(this);
        list = new ArrayList<>();
        // This single empty entry is the add slot, so the grid starts with one tappable add-image
        // cell.
        list.add("");
        imgGridAdapter =new ImgGridAdapter(list,this);
        imgGv.setAdapter(imgGridAdapter);

        // Request code 1: OnSucceed fills the form from the returned article.
        if (id!=null&&id!=0){
            Map<String,String> param=new HashMap<>();
            param.put("id",id+"");
            NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article",param,1,this,this);
        }

        // Short posts ("2") have no title, price or labels, so those inputs are hidden and
        // onRightClick checks only the content.
        if ("2".equals(flag)){
            titleEt.setVisibility(View.GONE);
            moneyLl.setVisibility(View.GONE);

            labelsLl.setVisibility(View.GONE);
        }

        // Only specialists see the paid-question option.
        if (UserUtil.getIsSpecialist(this) == 1){
            moneyLl.setVisibility(View.GONE);
        }

        imgGv.setVisibility(View.VISIBLE);
        // Price entry stays disabled until the switch is turned on; the listener below also sets
        // isDefault to 1 or 0 to match.
        moneyEt.setEnabled(false);
        isDefaults.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked==true){
                    moneyEt.setEnabled(true);
                    isDefault=1;
                }else {
                    moneyEt.setEnabled(false);
                    isDefault=0;
                }

            }
        });

        // Request code 0: OnSucceed stores the token and URL prefix in QiNiuUpload's static
        // fields, which uploadImage reads; an upload made before this reply uses whatever those
        // fields already held.
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token", 0, this, this);
    }

    /**
     * 点击事件
     * @param view
     */
    public void onclick(View view){
        // An empty entry is rejected and a sixth label is refused; on a successful add the input
        // box is cleared.
        if (view.getId()==R.id.add_label_tv){
            if (StringUtil.isEmpty(labelEt.getText().toString())){
                ToastUtil.showMsg(this,"请输入标签");
                return;
            }
            if (labels.size()==5){
                ToastUtil.showMsg(this,"最多5个标签");
                return;
            }
            labels.add(labelEt.getText().toString());
            setLabel();
            labelEt.setText("");

        }

    }

    /**
     * 添加标签
     */
    public void setLabel(){

        // Every call rebuilds all chips from labels, so the views always match the list.
        labelLl.removeAllViews();
        for (int i=0;i<labels.size();i++){
            View view= LayoutInflater.from(this).inflate(R.layout.item_label,null);
            TextView labelTv=view.findViewById(R.id.label_tv);
            ImageView closeIv=view.findViewById(R.id.close_iv);
            labelTv.setText(labels.get(i));

            // The close button stores its chip's position here and reads it back on click.
            closeIv.setTag(i);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Integer index=Integer.valueOf(view.getTag().toString());
                    Log.i("删除的下标",index+"");
                    // Passing intValue selects List.remove(int), which removes by position;
                    // passing the Integer would call remove(Object) and search for an equal
                    // element instead.
                    labels.remove(index.intValue());
                    // 重新绘制标签，使各删除按钮的下标保持一致
                    setLabel();

                    Log.i("labels",labels.toString());
                }
            });


            labelLl.addView(view);

        }
    }

    @Override
    public void onRightClick() {
        // For a question the checks run in this order: title, content, price when the switch is
        // on, then at least one label; the first failure shows a toast and stops.
        if ("1".equals(flag)){
            if (titleEt.getText()==null||"".equals(titleEt.getText().toString())){
                ToastUtil.showMsg(this,"请输入标题");
                return;
            }

            if (contextEt.getText()==null||"".equals(contextEt.getText().toString())){
                ToastUtil.showMsg(this,"请输入内容");
                return;
            }

            if (isDefault.equals(1)){
                if (moneyEt.getText()==null||"".equals(moneyEt.getText().toString())){
                    ToastUtil.showMsg(this,"请输入付费金额");
                    return;
                }
            }
            if (labels.size()==0){
                ToastUtil.showMsg(this,"请选择标签");
                return;
            }
        }else if ("2".equals(flag)){
            if (contextEt.getText()==null||"".equals(contextEt.getText().toString())){
                ToastUtil.showMsg(this,"请输入内容");
                return;
            }

        }

        // The dialog stays up until onFinish hides it after the publish reply.
        dialog.show();

        if ("1".equals(flag)){
            fbWd();
        }else if ("2".equals(flag)){
            fbTw();
        }

    }


    /**
     * 发布问答
     */
    public void fbWd(){
        Map<String,String> param=new HashMap<>();
        param.put("title",titleEt.getText().toString());
        param.put("brief","");
        param.put("content",contextEt.getText().toString());
        param.put("user_id",sharedPreferencesUser.getString("userinfo_id",""));
        // Labels are joined with ";", the same separator OnSucceed splits on when it loads an
        // article.
        param.put("label",StringUtil.stringJoin(";",labels));
        // A size above 1 means at least one image besides the add slot; the first entry, which is
        // the latest upload or else the first loaded image, becomes the cover.
        if (list.size()>1){
            param.put("image",list.get(0));
            param.put("images",StringUtil.stringJoin(",",list));
        }else {
            param.put("image","");
        }

        if (isDefault.equals(1)){
            // The price is sent as typed; the only check on it is that it is not empty.
            param.put("price",""+moneyEt.getText());
        }else {
            param.put("price","0");
        }
        param.put("video","");

        param.put("topic_id",topicId);

        // Including the id makes the request refer to the question loaded at start.
        if (id!=null&&id!=0){
            param.put("id",id+"");
        }


        Log.i("发布问答参数",new Gson().toJson(param));

        // Request code 2; OnSucceed handles it together with code 3 by showing a success toast and
        // finishing.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/edit_question", param, 2, this, this);
    }

    /**
     * 发布吐槽
     */
    public void fbTw(){
        Map<String,String> param=new HashMap<>();
        param.put("content",contextEt.getText().toString());
        param.put("user_id",sharedPreferencesUser.getString("userinfo_id",""));
        // Same image rule as fbWd, but short posts send no cover field.
        if (list.size()>1){
            param.put("images",StringUtil.stringJoin(",",list));
        }else {
            param.put("images","");
        }
        param.put("video","");

        // Request code 3.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/edit_croak", param, 3, this, this);
    }

    @Override
    public void onSearch(String searchKey) {

    }

    @Override
    public void OnSucceed(int what, Map data) {
        // what is the request code given when each request was sent: 0 for the token, 1 for the
        // loaded article, 2 and 3 for the publish replies.
        switch (what) {
            case 0:
                QiNiuUpload.token = data.get("token").toString();
                QiNiuUpload.web = data.get("web").toString();
                break;
            case 2:
            case 3:
                ToastUtil.showMsg(this, "发布成功");
                finish();
                break;
            case 1:
                contextEt.setText(data.get("content").toString());
                titleEt.setText(data.get("title").toString());

                // The server gives images as one comma-separated string, and empty pieces are
                // skipped.
                String[] images=data.get("images").toString().split(",");
                for (int i=0;i<images.length;i++){
                    if (!StringUtil.isEmpty(images[i])){
                        // Inserted before the add slot in the server order, "a,b" becomes
                        // [a, b, ""], so publishing unchanged keeps the order and the cover.
                        list.add(list.size()-1,images[i]);
                    }

                }
                // need_pay is compared as the text "true". Checking the switch also fires its
                // listener, which enables moneyEt and sets isDefault, so the assignment below
                // repeats that work.
                if (data.get("need_pay").toString().equals("true")){
                    isDefaults.setChecked(true);
                    moneyEt.setText(data.get("price").toString());

                    isDefault=1;

                    Log.i("打印default","");

                }else {

                    isDefaults.setChecked(false);
                    moneyEt.setEnabled(false);

                    isDefault=0;

                }


                imgGridAdapter.notifyDataSetChanged();




                // Split on ";" to match the join in fbWd.
                String[] labelArray=data.get("label").toString().split(";");
                List<String> labelList = Arrays.asList(labelArray);
                // Arrays.asList returns a fixed-size list, so copying it into an ArrayList lets
                // later adds and close-button removals work.
                labels=new ArrayList<>(labelList);


                setLabel();


                break;

        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Hides the dialog for every request code, including the token and load requests, which
        // never showed it.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here releases its window together with the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit to the content registers this activity as the handler for the right title
        // button, so that button then runs onRightClick.
        setOnclickListen(this);
    }

    /**
     * 上传图片
     *
     * @param filePath
     */
    public void uploadImage(String filePath) {
        dialog.show();
        // QiNiuUpload.getKey builds the key from the file path; the final URL is web followed by
        // that key.
        String key = QiNiuUpload.getKey(filePath, 0);
        uploadManager.put(filePath, key, QiNiuUpload.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the new URL goes to the front of the list, so the most recent
                        // upload becomes the cover.
                        if (info.isOK()) {
                            list.add(0, QiNiuUpload.web + key);
                            // Example: eight images plus the add slot make 9 entries; a ninth
                            // upload makes 10, and removing the last entry, the add slot, caps the
                            // grid at nine images with nothing left to tap.
                            if (list.size()==10){
                                list.remove(list.size()-1);
                            }

                            imgGridAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.showMsg(getBaseContext(), "上传失败");
                        }
                        // The dialog is hidden on both outcomes.
                        dialog.hide();

                    }
                }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS is the picker's result code and 1 the request code the add slot uses;
        // only the first picked image is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    uploadImage(images.get(0).path);
                    // Registers the publish handler just as afterTextChanged does, so the button
                    // responds even if the content was never edited.
                    setOnclickListen(this);
                } else {
                    System.out.println("没有数据");
                }
            }
        }
    }


    /**
     * Each cell is a square of side width. An empty entry shows the add icon, which opens the
     * picker, and any other entry is loaded as an image URL.
     */
    class ImgGridAdapter extends BaseAdapter {
        private List<String> list;
        private Context mContext;

        public ImgGridAdapter(List<String> list, Context mContext) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = null;
            GridLayout.LayoutParams layoutParams = null;
            ImageView iv = null;
            // Each call inflates a fresh view and ignores the recycled view it is given.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
            layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            itemView.setLayoutParams(layoutParams);
            iv = itemView.findViewById(R.id.iv);

            if ("".equals(list.get(i))) {
                Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.ic_add_img2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                iv.setImageDrawable(drawable);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getBaseContext(), ImageGridActivity.class);
                        // Request code 1 matches the check in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                Glide.with(getBaseContext()).load(list.get(i)).into(iv);

            }

            return itemView;
        }
    }
}
