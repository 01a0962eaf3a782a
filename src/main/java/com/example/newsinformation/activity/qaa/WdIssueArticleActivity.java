/*
 * Screen for writing a new article or editing an existing one in a rich-text editor, then posting
 * it to the server. onCreate binds the views and calls initData, which requests an upload token,
 * the category list and, when an article id was passed in, the article itself. Each reply comes
 * back through OnSucceed and is told apart by its request code, 0 to 3. Picked images pass through
 * onActivityResult to a Qiniu upload that either inserts the image into the body or sets the
 * cover. onRightClick checks the form in a fixed order and posts it, and onFinish hides the shared
 * progress dialog after every request.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.example.newsinformation.entity.utils.DrawerBtns;
import com.example.newsinformation.utils.PhotoAlbumUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.qn.QiNiuUpload;
import com.example.newsinformation.widget.DrawerListDialog;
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

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

public class WdIssueArticleActivity extends BaseTextActivity implements HeadRightOnclickListen, HttpListner {

    RichEditor mEditor;
    EditText titleEt;
    Switch isDefaults;
    EditText moneyEt;
    LinearLayout moneyLl;
    ImageView fmIv;
    EditText wzGsEt;
    TextView wzTypeTv;
    TextView wzType2Tv;
    EditText labelEt;
    AutoNextLineLinearlayout labelLl;
    /**
     * Current editor HTML, kept up to date by the editor's text-change listener and by the loaded
     * article; onRightClick sends it as the content.
     */
    private String html;
    /**
     * Article id from the launching intent; a non-empty value switches the screen into edit mode,
     * and a null or empty one means a new article.
     */
    private String id;
    private Dialog dialog;
    private SharedPreferences preferencesUser;
    /**
     * Mirrors the paid switch: 1 when checked, 0 otherwise. A price is required and sent only
     * while it is 1.
     */
    private Integer isDefault=0;
    private UploadManager uploadManager=new UploadManager(QiNiuUpload.getQn());
    /**
     * Cover image URL, set only by a successful cover upload or by a loaded article; publishing is
     * refused while it is null.
     */
    private String imageUrl;
    /**
     * Category buttons built from the request 3 reply. The new-article path reads wzTypeTv's tag
     * as a position in this list.
     */
    private List<DrawerBtns> btnList;
    private DrawerListDialog drawerDialog;
    /**
     * Labels shown in labelLl. The add button keeps it at five or fewer, and it is sent joined
     * with ';'.
     */
    private List<String> labels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and ButterKnife must bind the fields before
        // initData touches any view.
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_issue_article);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true, R.color.colorWhite);
        Intent intent=getIntent();
        // getExtras() is called with no null check, so callers must always pass extras. Only the
        // "id" entry is read.
        id= intent.getExtras().getString("id");
        setTitleBack("取消");
        setTitleRight("发布");
        initData();

    }

    @Override
    public void onRightClick() {
        // Each check below shows a toast and returns at the first failure, so the user sees one
        // missing field at a time and nothing is sent.
        if(titleEt.getText()==null||"".equals(titleEt.getText().toString())){
            ToastUtil.showMsg(this,"请输入标题");
            return;
        }
        if(html==null||"".equals(html)){
            ToastUtil.showMsg(this,"请输入内容");
            return;
        }
        // Only a new article (empty id) must have a category picked from the drawer. In edit mode
        // the class ids come from wzType2Tv's tag, which the loaded article sets.
        if(id==null|| ("".equals(id)&&(wzTypeTv.getTag()==null||"".equals(wzTypeTv.getTag().toString())))){
            ToastUtil.showMsg(this,"请选择文章分类");
            return;
        }
        if (imageUrl==null){
            ToastUtil.showMsg(this,"请选择主图");
            return;
        }

        if (isDefault.equals(1)&&(moneyEt.getText()==null||"".equals(moneyEt.getText().toString()))){
            ToastUtil.showMsg(this,"请输入付费金额");
            return;
        }

        if(labels.size()==0){
            ToastUtil.showMsg(this,"请选择标签");
            return;
        }

        // Shown before the post; onFinish hides it whether the request succeeds or fails.
        dialog.show();
        Map<String,String> param=new HashMap<>();
        param.put("title",titleEt.getText().toString());
        param.put("brief",wzGsEt.getText().toString());
        param.put("image",imageUrl);
        param.put("images","");
        param.put("user_id",preferencesUser.getString("userinfo_id",""));
        param.put("content",html);
        param.put("label",StringUtil.stringJoin(";",labels));
        // The stored "id" string is passed through stringToLong and printed back as the auth_id.
        param.put("auth_id",StringUtil.stringToLong(preferencesUser.getString("id","")).toString());
        if (isDefault.equals(1)){
            param.put("price",""+moneyEt.getText());
        }else{
            param.put("price","0");
        }
        // Edit mode sends the article id plus the ';'-joined class ids from the loaded article. A
        // new article instead sends the single id of the drawer category picked by position.
        if(id!=null&&!"".equals(id)){
            param.put("id",id);
            param.put("class_id",wzType2Tv.getTag().toString());
        }else{
            param.put("class_id",btnList.get(Integer.parseInt(wzTypeTv.getTag().toString())).getId().toString());
        }
        Log.i("发布文章参数",new Gson().toJson(param));
        // Request code 1: on success OnSucceed shows a toast and closes the screen.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/edit_article",param,1,this,this);

    }

    @Override
    public void onSearch(String searchKey) {

    }

    /**
     * Click handler that ButterKnife wires to the cover image, the category text and the add-label
     * button.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_label_tv:
                if(StringUtil.isEmpty(labelEt.getText().toString())){
                    ToastUtil.showMsg(this,"请输入标签");
                    return;
                }
                // Caps the list at five; a sixth label is refused with a toast.
                if(labels.size()==5){
                    ToastUtil.showMsg(this,"最多5个标签");
                    return;
                }
                // The typed text is stored as is, with no trimming and no duplicate check, and the
                // input is cleared only after the row is rebuilt.
                labels.add(labelEt.getText().toString());
                setLabel();
                labelEt.setText("");
                break;
            case R.id.fm_iv:
                // Request code 2 marks the picked image as the cover in onActivityResult.
                Intent intent = new Intent(getBaseContext(), ImageGridActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.wz_type_tv:
                // Opens the drawer with the category buttons from request 3. Each button's
                // listener copies its text and tag onto wzTypeTv.
                drawerDialog.setDialog(btnList);
                break;
        }
    }

    /**
     * Rebuilds every label chip from scratch. Each chip's close icon is tagged with its position
     * i, and the close listener reads that tag as the index to remove.
     */
    public void setLabel(){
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
                    Integer index= Integer.valueOf(view.getTag().toString());
                    Log.i("删除的下标",""+index);
                    // The view removal here is followed by a full rebuild, so labelLl ends up
                    // matching labels either way.
                    if (labels.size()==1){
                        labelLl.removeAllViews();
                    }else{
                        labelLl.removeViewAt(index);
                    }
                    labels.remove(labels.get(index));
                    Log.i("labels",labels.toString());
                    // rebuild so the remaining close buttons carry their new positions
                    setLabel();
                }
            });
            labelLl.addView(view);
        }
    }
    @Override
    public void OnSucceed(int what, Map data) {
        switch (what){
            case 0:
                // Stored in static fields of QiNiuUpload; both upload methods read the token and
                // the URL prefix from there, so uploads depend on this reply having arrived.
                QiNiuUpload.token=data.get("token").toString();
                QiNiuUpload.web=data.get("web").toString();
                break;
            case 1:
                ToastUtil.showMsg(this,"发布成功");
                finish();
                break;
            case 2:
                // html is set here as well as through setHtml, so publishing an unchanged loaded
                // article still sends its content.
                html=data.get("content").toString();
                mEditor.setHtml(data.get("content").toString());
                titleEt.setText(data.get("title").toString());
                wzGsEt.setText(data.get("brief").toString());
                imageUrl=data.get("image").toString();
                Glide.with(this).load(imageUrl).into(fmIv);
                // need_pay is compared as the string "true"; any other value leaves the article
                // free and the price field disabled.
                if(data.get("need_pay").toString().equals("true")){
                    isDefaults.setChecked(true);
                    moneyEt.setText(data.get("price").toString());
                    isDefault=1;
                    Log.i("打印default","");
                }else{
                    isDefault=0;
                    isDefaults.setChecked(false);
                    moneyEt.setEnabled(false);
                }
                // Class names are shown joined by '/'. For example, names A and B build "A/B/",
                // and the substring drops the last character to give "A/B".
                List<Map> articleClass= (List<Map>) data.get("article_class");
                StringBuilder sb=new StringBuilder();
                List<String> classIds=new ArrayList<>();
                for (int i=0;articleClass.size()>i;i++){
                    sb.append(articleClass.get(i).get("name").toString());
                    sb.append("/");
                    classIds.add(StringUtil.stringToLong(articleClass.get(i).get("id").toString()).toString());
                }
                String str=sb.substring(0,sb.length()-1);
                wzType2Tv.setText("当前分类："+str);
                wzType2Tv.setVisibility(View.VISIBLE);
                // In edit mode the fixed class line replaces the drawer picker, so the category
                // cannot be changed here.
                wzTypeTv.setVisibility(View.GONE);
                wzType2Tv.setTag(StringUtil.stringJoin(";",classIds));
                String label=data.get("label").toString();
                // The server label string is split on ';', the separator publishing uses. For
                // example, "news;sports" becomes [news, sports].
                String[] labelArray=label.split(";");
                List<String> list= Arrays.asList(labelArray);
                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to
                // let the add button and the close icons change it.
                labels=new ArrayList<>(list);
                setLabel();
                break;
            case 3:
                // Builds one drawer button per category, holding its name and its id parsed to a
                // long.
                List<Map> categorys= (List<Map>) data.get("category");
                btnList=new ArrayList<>();
                for (int i=0;i<categorys.size();i++){
                    DrawerBtns db =new DrawerBtns();
                    db.setBtnName(categorys.get(i).get("name").toString());
                    db.setId(StringUtil.stringToLong(categorys.get(i).get("id").toString()));
                    db.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button's tag is copied onto wzTypeTv; onRightClick later parses
                            // it as an int position in btnList.
                            String tag=view.getTag().toString();
                            Button btn= (Button) view;
                            wzTypeTv.setText(btn.getText().toString());
                            wzTypeTv.setTag(tag);
                            drawerDialog.dismiss();
                        }
                    });
                    btnList.add(db);
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * Runs after every request code, so the single shared progress dialog is hidden whichever
     * reply finishes.
     */
    @Override
    public void onFinish(int what) {
        dialog.hide();
    }

    public void initData(){
        // Keeps isDefault and the price field's enabled state in step with the switch. The article
        // load in OnSucceed also changes the switch, which calls this listener again.
        isDefaults.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    moneyEt.setEnabled(true);
                    isDefault=1;
                }else{
                    moneyEt.setEnabled(false);
                    isDefault=0;
                }
            }
        });
        // Created before any request is sent, because onFinish and onRightClick both use it.
        dialog= DialogUtil.getInstance(this);
        PhotoAlbumUtil.init(this);
        preferencesUser=SharedPreferencesCommon.getSharedPreferencesUser(this);
        /** 获取七牛token */
        NoHttpUtil.sendHttpForJsonGet("/api/Mobile/base/get_qiniu_token",0,this,this);
        //加载分类
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/index",null,3,this,this);

        drawerDialog=new DrawerListDialog(this);
        // Only edit mode loads the article (request code 2) and shows the dialog while waiting.
        if (id!=null&&!"".equals(id)){
            //加载文章
            dialog.show();
            Map<String,String> param=new HashMap<>();
            param.put("id",id);
            NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article",param,2,this,this);
        }

        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setAlignLeft();
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请输入内容");

        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The editor reports its full HTML on each change, and onRightClick reads this
                // copy.
                html=text;
            }
        });

        findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(1);
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // The listener keeps its own toggle, so clicks alternate: the first sets black and
                // the second sets red.
                mEditor.setTextColor(isChanged ? Color.RED : Color.BLACK);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // The first click gives a red background and the second a transparent one, and so
                // on.
                mEditor.setTextBackgroundColor(isChanged ? getResources().getColor(R.color.transparent) : Color.RED);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignLeft();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignRight();
            }
        });

        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ImageGridActivity.class);
                // Request code 1 makes onActivityResult upload the picked image and insert it into
                // the body.
                startActivityForResult(intent, 1);
            }
        });

    }

    /**
     * 接收选中的图片：requestCode 1 插入正文，2 设为主图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//接收到图片后的监听
        // Acts only when the picker returns its items code. Only the first selected image is used,
        // for either request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                        data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    uploadImage(images.get(0).path);
                } else {
                    System.out.println("没有数据");
                }
            } else if (data != null && requestCode == 2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                        data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    uploadCoverImage(images.get(0).path);
                } else {
                    System.out.println("没有数据");
                }
            } }
    }

    /**
     * Uploads a body image under a key from QiNiuUpload.getKey. On success the URL web + key is
     * inserted at the editor's cursor.
     */
    public void uploadImage(String path){
        dialog.show();
        final String fileKey= QiNiuUpload.getKey(path,0);
        uploadManager.put(path, fileKey, QiNiuUpload.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()){
                            mEditor.insertImage(QiNiuUpload.web + key, "");
                        }
                        // Hidden whether or not the upload succeeded; on failure nothing is
                        // inserted and the user gets no message.
                        dialog.hide();

                    }
                }, null);
    }

    /**
     * Same upload flow as uploadImage, but a success sets imageUrl and shows the image in the
     * cover view, which unblocks the cover check in onRightClick.
     */
    public void uploadCoverImage(String path){
        dialog.show();
        final String fileKey= QiNiuUpload.getKey(path,0);
        uploadManager.put(path, fileKey, QiNiuUpload.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()){
                            imageUrl=QiNiuUpload.web + key;
                            Glide.with(getBaseContext()).load(QiNiuUpload.web + key).into(fmIv);
                        }
                        dialog.hide();

                    }
                }, null);
    }
    /**
     * Dismisses both dialogs so that neither window outlives the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog!=null){
            dialog.dismiss();
        }
        if (drawerDialog!=null){
            drawerDialog.dismiss();
        }
    }
}
