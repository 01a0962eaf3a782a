/*
 * Adds the user's typed answer to an article's comment list and posts the whole list back. Tapping
 * the right header button fetches the article (request 0). OnSucceed turns its "comment" field
 * into JSON, getCommentParam appends a new comment built from the edit text and the saved user
 * profile, and the list is sent with the article's version (request 1). A reply without "latest"
 * counts as published and closes the screen with result 1. A reply with "latest" makes it rebuild
 * from latest's comments and version and post again, and the third such reply closes the screen
 * with no result set.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseTextActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WdEditAnswerActivity extends BaseTextActivity implements HeadRightOnclickListen, HttpListner {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.context_et)
    EditText contextEt;
    private Dialog dialog;
    private SharedPreferences sharedPreferencesUser;
    /**
     * Article id from the "id" extra; it is used both to fetch the article and to post the comment
     * list.
     */
    private Long id;
    /**
     * Counts replies to request 1 that carry "latest"; it decides when resending stops.
     */
    int cs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_edit_answer);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        titleTv.setText(title);
        id = bundle.getLong("id");
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitleBack("取消");
        setTitleRight("发布");
        dialog = DialogUtil.getInstance(this);
        sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // The nickname is only logged here; getCommentParam reads the profile values again when it
        // builds the comment.
        String userName = sharedPreferencesUser.getString("userinfo_nickname", "");
        Log.i("打印username", userName);
        // Registers this activity with the header so the "发布" button reaches onRightClick.
        setOnclickListen(this);
    }

    @Override
    public void onRightClick() {
        // The dialog stays up until onFinish runs after the article response.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        // The article is fetched again at publish time so the comment list and version posted are
        // current.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", params, 0, this, this);
    }

    @Override
    public void onSearch(String searchKey) {

    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        switch (what) {
            case 0:
                // The comment field is turned back into a JSON string so getCommentParam can parse
                // it as a list of maps; a missing field gives "null".
                String str = gson.toJson(data.get("comment"));
                str = getCommentParam(str);
                Map<String, String> params = new HashMap<>();
                params.put("id", id + "");
                params.put("comment", str);
                // The fetched version goes back with the list, and a reply carrying "latest"
                // causes a resend.
                params.put("version", data.get("version").toString());
                System.out.println("打印参数");
                System.out.println(JsonUtils.mapToJson(params));
                NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/comment", params, 1, this, this);
                break;
            case 1:
                // A response without "latest" counts as published. With it, the list is rebuilt
                // from latest's comments and posted again with latest's version.
                Map latest = (Map) data.get("latest");
                if (latest == null) {
                    ToastUtil.showMsg(this, "发布成功");
                    setResult(1);
                    finish();
                } else {
                    // Trace: the first and second "latest" replies set cs to 1 and 2 and each
                    // resends, and the third sets 3 and closes the screen, so at most three posts
                    // are made.
                    cs += 1;
                    if (cs >= 3) {
                        finish();
                        return;
                    }
                    latest = (Map) data.get("latest");
                    // The rebuilt list starts from latest's comments, so the new comment is added
                    // to that list rather than to the one sent before.
                    str = gson.toJson(latest.get("comment"));
                    str = getCommentParam(str);

                    params = new HashMap<>();
                    params.put("id", id + "");
                    params.put("comment", str);
                    params.put("version", latest.get("version").toString());
                    System.out.println("打印参数");
                    System.out.println(JsonUtils.mapToJson(params));
                    NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/comment", params, 1, this, this);
                }
                break;
        }

    }

    //在已有评论列表后追加当前评论，返回json
    public String getCommentParam(String str) {
        Gson gson = new Gson();
        // The new comment carries the current time as a date string, zero likes, an empty "chuld"
        // list, both states "0", a random uuid and whether the user is a specialist, from
        // UserUtil.
        Map<String, Object> comment = new HashMap<>();
        comment.put("commentDate", DateUtil.stampToString(System.currentTimeMillis()));
        comment.put("content", contextEt.getText().toString());
        comment.put("dzCount", 0);
        comment.put("userId", sharedPreferencesUser.getString("userinfo_id", ""));
        comment.put("userImage", sharedPreferencesUser.getString("userinfo_avatar", ""));
        comment.put("userName", sharedPreferencesUser.getString("userinfo_nickname", ""));
        comment.put("chuld", new ArrayList<String>());
        comment.put("dState", "0");
        comment.put("cState", "0");
        UUID uuid = UUID.randomUUID();
        comment.put("uuid", uuid.toString());
        comment.put("isIdentity", UserUtil.getIsSpecialist(this) + "");

        List<Map> lists;
        System.out.println("获取到的json");
        System.out.println(str);
        Type type = new TypeToken<List<Map>>() {
        }.getType();
        // Gson parses "null" to null, so an article without comments gives a one-item list.
        lists = gson.fromJson(str, type);
        if (lists == null) {
            lists = new ArrayList<>();
            lists.add(comment);
        } else if (lists.size() == 0) {
            lists = new ArrayList<>();
            lists.add(comment);
        } else {
            // Otherwise the new comment goes last: two existing comments become three.
            lists.add(comment);
        }
        System.out.println("打印当前评论数据");
        str = gson.toJson(lists);
        System.out.println(str);
        return str;
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs after each request, so the dialog shown in onRightClick is hidden once the article
        // response has been handled.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
