/*
 * Shows one article, looked up by the id in the launching intent's extras. It renders the
 * article's HTML in a WebView, fills the header views and builds a two-level comment list, all
 * from the same JSON response. Every network result comes back through OnSucceed, keyed by request
 * code: 0 is the first load, 1 re-fetches the article before a post, 2 is the result of sending
 * the comments, and 3 is the follow action. Posting is read-modify-write: fabu re-fetches the
 * article, getCommentParam adds the new comment to the fetched comment array, that whole array is
 * sent back with the fetched version, and plSuccess then adds the matching view locally. hfIndex
 * is the state shared across these steps.
 */
package com.example.newsinformation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.entity.CommentEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.FileUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.widget.DrawerShareDialog;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * HttpListner sends NoHttpUtil callbacks here, and the editor-action listener lets the keyboard's
 * done key post a comment.
 */
public class ArticleActivity extends BaseHeadActivity implements HttpListner, TextView.OnEditorActionListener {
    /**
     * These view fields are package-private because ArticleActivity_ViewBinding assigns them
     * directly when ButterKnife.bind runs.
     */
    WebView contentWv;
    EditText commentEt;
    LinearLayout commentsLl;
    ScrollView sv;
    TextView titleTv;
    TextView llTv;
    TextView allPlTv;
    TextView dataTv;
    Button gzBtn;
    TextView fsTv;
    TextView userNameTv;
    RoundedImageView txRiv;

    private LoadDataLayout loadDataLayout;
    private Long id;
    private Dialog instance;
    private SharedPreferences sharedPreferencesUser;
    private Gson gson = new Gson();
    /**
     * Holds the position in commentsLl, and in the server comment array, of the top-level comment
     * being answered; null means the next comment is top-level.
     */
    private Integer hfIndex;//当前回复评论的Index
    private SharedPreferences preferencesState;
    private DrawerShareDialog drawerShareDialog;
    /**
     * Filled on a background thread after request 0, so it can still be null when the share button
     * is tapped.
     */
    private Bitmap localOrNetBitmap;
    private String title, brief, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进行字体大小的设置
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);

        //设置状态栏字体图标颜色
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);

        // getExtras() must not be null here, so the caller has to put a "id" extra in the intent.
        id = getIntent().getExtras().getLong("id");
        setTitle("文章");
        setFanHuiImage(R.drawable.ic_fanhui2);
        loadDataLayout = findViewById(R.id.loadDataLayout);
        // The loading state stays until the WebView reports 100% progress, or until request 0
        // fails.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);//展示加载中
        // Shown before requests 1 and 3, and hidden in onFinish after every request.
        instance = DialogUtil.getInstance(this);
        drawerShareDialog = new DrawerShareDialog(this);
        initData();
    }

    //初始化数据
    public void initData() {
        sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        Map<String, String> param = new HashMap<>();
        // This local id shadows the field but is read from the same extra, so both hold the same
        // value.
        long id = getIntent().getExtras().getLong("id");
        param.put("id", id + "");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", param, 0, this, this);
        //设置关注Button
        String state = preferencesState.getString("state", "");
        // The "state" preference holds a CollectEntity as JSON; if it is missing or parses to
        // nothing, collectEntity is null and the follow button stays enabled.
        CollectEntity collectEntity = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());
        // When this article's id is already in the collection list, the button is greyed out and
        // disabled, so it cannot be followed twice.
        if (collectEntity != null && ListUtil.findStrAndDecimals(collectEntity.getCollection(), id + "")) {
            gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
            gzBtn.setEnabled(false);
        }
        commentEt.setOnEditorActionListener(this);
    }

    /**
     * The binding class sends clicks from fb_tv, fx_btn and gz_btn here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_tv:
                fabu();
                break;
            case R.id.fx_btn:
                // title, brief and the bitmap come from the request-0 response, so before that
                // response arrives they are null.
                drawerShareDialog.setDialog("http://news.example/share/index.html?id=" + this.id, title, brief, localOrNetBitmap);
                break;
            case R.id.gz_btn://关注
                instance.show();
                Map<String, String> param = new HashMap<>();
                param.put("article_id", this.id + "");
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", param, 3, this, this);
                break;
        }

    }

    /**
     * Parses the HTML with Jsoup and sets width 100% and height auto on every img tag, so images
     * scale to the WebView's width. It returns the whole serialized document, not just the body
     * fragment.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0://查询详情数据
                // Each key read in this branch must be present, because toString is called on the
                // value with no null check.
                title = data.get("title").toString();
                brief = data.get("brief").toString();
                image = data.get("image").toString();
                // The bitmap is fetched off the UI thread, and only the share action uses it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        localOrNetBitmap = FileUtil.getBitmap(image);

                    }
                }.start();
                llTv.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                // updated_at must be integer text for Long.valueOf; it becomes a date string,
                // which getProclaimed then formats for display.
                dataTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(data.get("updated_at").toString()))));
                titleTv.setText(data.get("title").toString());
                contentWv.loadDataWithBaseURL(null, getNewContent(data.get("content").toString()), "text/html", "utf-8", null);
                contentWv.getSettings().setJavaScriptEnabled(true);
                // The loading layout switches to SUCCESS only when progress reaches 100, so the
                // content appears after the page has finished rendering.
                contentWv.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                        }
                    }
                });
                // This text is later parsed with Integer.valueOf and incremented in case 2, so it
                // must stay an integer string.
                allPlTv.setText(StringUtil.stringToInt(data.get("version").toString()).toString());
                Integer userId = StringUtil.stringToInt(data.get("user_id").toString());
                // A positive user_id means the response carries a user map with avatar and
                // username; otherwise the article is labelled as a reprint with no author details.
                if (userId > 0) {
                    Map user = (Map) data.get("user");
                    String img = user.get("avatar").toString();
                    if (!StringUtil.isEmpty(img)) {
                        Glide.with(this).load(img).into(txRiv);
                    }
                    userNameTv.setText(user.get("username").toString());
                    // Gson stores JSON numbers in an untyped Map as Double, so a reprint value of
                    // 0 arrives as the text "0.0".
                    if ("0.0".equals(data.get("reprint").toString())) {
                        fsTv.setText("原创");
                    } else {
                        fsTv.setText("转载");
                    }

                } else {
                    fsTv.setText("转载");
                }
                // The untyped comment value is serialized again and then parsed into CommentEntity
                // objects; a missing value serializes to "null", which the check below skips.
                String json = gson.toJson(data.get("comment"));
                System.out.println("打印json");
                System.out.println(json);
                if (!"null".equals(json)) {
                    List<CommentEntity> commentEntities = gson.fromJson(json, new TypeToken<ArrayList<CommentEntity>>() {
                    }.getType());
                    // The reply tag i is used later both as a child index in commentsLl and as an
                    // index into the server array, so the views must be added in array order.
                    for (int i = 0; i < commentEntities.size(); i++) {
                        LinearLayout commentLl = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_comment, null);
                        setPl(commentLl, commentEntities.get(i));
                        //加载子评论
                        if (commentEntities.get(i).getChuld() != null) {
                            for (int j = 0; j < commentEntities.get(i).getChuld().size(); j++) {
                                LinearLayout commentChildLl = commentLl.findViewById(R.id.comment_child_ll);
                                LinearLayout commentChildRv = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_comment, null);
                                setPl(commentChildRv, commentEntities.get(i).getChuld().get(j));
                                // Replies have their reply button hidden, which limits comments to
                                // one level of nesting.
                                commentChildRv.findViewById(R.id.hf_tv).setVisibility(View.INVISIBLE);
                                commentChildLl.addView(commentChildRv);
                            }
                        }
                        //设置回复按钮，记录所回复评论的位置
                        TextView hftv = commentLl.findViewById(R.id.hf_tv);
                        hftv.setTag(i);
                        hftv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hfClick(view);
                            }
                        });
                        commentsLl.addView(commentLl);
                    }
                }
                break;
            // The latest comment array and version are fetched first, so the new comment is merged
            // into current data and sent back together with that version.
            case 1://获取文章最新数据
                String oldCommentListStr = gson.toJson(data.get("comment"));
                String newCommentListStr = getCommentParam(oldCommentListStr);
                Map<String, String> param = new HashMap<>();
                param.put("id", id + "");
                param.put("comment", newCommentListStr);
                param.put("version", data.get("version").toString());
                System.out.println("打印参数");
                System.out.println(JsonUtils.mapToJson(param));
                NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/comment", param, 2, this, this);
                break;
            case 2://发布评论
                // A response without "latest" counts as success; any "latest" value is treated as
                // failure, and nothing is added locally.
                if (data.get("latest") == null) {
                    plSuccess();
                    // The count is increased locally instead of being fetched again; for example
                    // "5" becomes "6".
                    allPlTv.setText(allPlTv.getText() == null ? "1" : (Integer.valueOf(allPlTv.getText().toString()) + 1) + "");
                } else {
                    ToastUtil.showMsg(this, "评论失败，请重试");
                }
                break;
            case 3://关注
                ToastUtil.showMsg(this, "关注成功");
                CommonRequest.instan(this).refreshCache(this);
                // The button is disabled the same way initData disables it for articles already
                // followed.
                gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                gzBtn.setEnabled(false);
                break;
        }
    }

    /**
     * Stores the tapped comment's tag as the reply target, then focuses the input and opens the
     * keyboard. hfIndex stays set until a reply has been posted successfully.
     */
    public void hfClick(View view) {
        hfIndex = (Integer) view.getTag();
        commentEt.setFocusable(true);
        commentEt.setFocusableInTouchMode(true);
        commentEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) commentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentEt, 0);
    }

    /**
     * Fills an inflated item_comment view from an entity; an empty avatar URL leaves the layout's
     * default image in place.
     */
    public void setPl(View view, CommentEntity entity) {
        TextView commentTextTv = view.findViewById(R.id.comment_text_tv);
        RoundedImageView txRiv = view.findViewById(R.id.tx_riv);
        TextView dateTv = view.findViewById(R.id.date_tv);
        TextView useNrameTv = view.findViewById(R.id.user_name_tv);
        useNrameTv.setText(entity.getUserName());
        if (!StringUtil.isEmpty(entity.getUserImage())) {
            Glide.with(this).load(entity.getUserImage()).into(txRiv);
        }
        dateTv.setText(DateUtil.getProclaimed(entity.getCommentDate()));
        commentTextTv.setText(entity.getContent());

    }

    /**
     * Builds the new comment view from the logged-in user's stored profile and the current input
     * text instead of reloading the article, then clears the input.
     */
    public void plSuccess() {
        if (hfIndex == null) {
            LinearLayout commentLl = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_comment, null);
            TextView commentTextTv = commentLl.findViewById(R.id.comment_text_tv);
            RoundedImageView txRiv = commentLl.findViewById(R.id.tx_riv);
            TextView dateTv = commentLl.findViewById(R.id.date_tv);
            TextView useNrameTv = commentLl.findViewById(R.id.user_name_tv);
            useNrameTv.setText(sharedPreferencesUser.getString("userinfo_nickname", ""));
            String img = sharedPreferencesUser.getString("userinfo_avatar", "");
            if (!StringUtil.isEmpty(img)) {
                Glide.with(this).load(img).into(txRiv);
            }
            dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(System.currentTimeMillis())));
            commentTextTv.setText(commentEt.getText().toString());
            commentEt.setText("");
            TextView hftv = commentLl.findViewById(R.id.hf_tv);
            // The tag is the child count before addView, which is the index the new view will
            // take; with 3 existing comments the tag is 3.
            hftv.setTag(commentsLl.getChildCount());
            hftv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hfClick(view);
                }
            });
            commentsLl.addView(commentLl);
        } else {
            LinearLayout commentLl = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_comment, null);
            commentLl.findViewById(R.id.hf_tv).setVisibility(View.INVISIBLE);
            TextView commentTextTv = commentLl.findViewById(R.id.comment_text_tv);
            RoundedImageView txRiv = commentLl.findViewById(R.id.tx_riv);
            TextView dateTv = commentLl.findViewById(R.id.date_tv);
            TextView useNrameTv = commentLl.findViewById(R.id.user_name_tv);
            useNrameTv.setText(sharedPreferencesUser.getString("userinfo_nickname", ""));
            String img = sharedPreferencesUser.getString("userinfo_avatar", "");
            if (!StringUtil.isEmpty(img)) {
                Glide.with(this).load(img).into(txRiv);
            }
            dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(System.currentTimeMillis())));
            commentTextTv.setText(commentEt.getText().toString());
            commentEt.setText("");
            // hfIndex has to be a valid child index of commentsLl; it is cleared afterwards, so
            // the next comment is top-level again.
            View commentChild = commentsLl.getChildAt(hfIndex);
            LinearLayout commentChildLl = commentChild.findViewById(R.id.comment_child_ll);
            commentChildLl.addView(commentLl);
            hfIndex = null;
        }

    }

    /**
     * Creates an entity for the typed text and the stored user, then adds it to the fetched array,
     * either at the top level or under entry hfIndex, and returns the array as JSON.
     */
    public String getCommentParam(String oldJson) {

        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setCommentDate(DateUtil.stampToString(System.currentTimeMillis()));
        commentEntity.setContent(commentEt.getText().toString());
        commentEntity.setDzCount(0);
        // fabu has already rejected an empty userinfo_id, but the value must also be numeric for
        // Long.valueOf.
        commentEntity.setUserId(Long.valueOf(sharedPreferencesUser.getString("userinfo_id", "")));
        commentEntity.setUserImage(sharedPreferencesUser.getString("userinfo_avatar", ""));
        commentEntity.setUserName(sharedPreferencesUser.getString("userinfo_nickname", ""));
        commentEntity.setChuld(new ArrayList<CommentEntity>());
        //先从Json数组转换成列表，添加数据后再转换成json数组
        List<CommentEntity> commentMap = null;
        System.out.println("获取到的json");
        System.out.println(oldJson);
        // A "null" string parses to null, which the next check turns into a new list.
        commentMap = gson.fromJson(oldJson, new TypeToken<List<CommentEntity>>() {
        }.getType());
        // An empty or missing list takes this branch whatever hfIndex holds, so the comment is
        // stored at the top level.
        if (commentMap == null || commentMap.size() == 0) {
            commentMap = new ArrayList<>();
            commentMap.add(commentEntity);
        } else {
            // With hfIndex 1, the comment is added to the child list of entry 1, and an empty
            // child list is created first if it is missing.
            if (hfIndex != null) {
                if (commentMap.get(hfIndex).getChuld() == null) {
                    commentMap.get(hfIndex).setChuld(new ArrayList<CommentEntity>());
                }
                commentMap.get(hfIndex).getChuld().add(commentEntity);
            } else {
                commentMap.add(commentEntity);
            }

        }
        System.out.println("打印当前评论数据");
        String newJson = gson.toJson(commentMap);
        System.out.println(newJson);
        return newJson;

    }

    @Override
    public void onFailed(int what, Response response) {
        // Only a failure of the first load shows the error state; other failures only hide the
        // progress dialog, through onFinish.
        if (what == 0) loadDataLayout.setStatus(LoadDataLayout.ERROR);//展示加载失败
    }

    @Override
    public void onFinish(int what) {
        // Runs for every request code, including 0, for which the dialog was never shown.
        instance.hide();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fabu();
        }
        // Returning false lets the default handling of the editor action run as well.
        return false;
    }

    /**
     * Checks the login and the input text, then sends request 1, which re-fetches the article; the
     * actual post is sent from case 1 of OnSucceed.
     */
    public void fabu() {
        //判断是否登录，未登录状态不可发布评论
        if (StringUtil.isEmpty(sharedPreferencesUser.getString("userinfo_id", ""))) {
            ToastUtil.showMsg(this, "请先登录在发表评论");
            return;
        }
        //如果评论输入框没有信息则不进行发送评论
        if (commentEt.getText() == null || "".equals(commentEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入评论内容");
            return;
        }
        instance.show();
        Map<String, String> param = new HashMap<>();
        param.put("id", this.id + "");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", param, 1, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses both dialogs before the activity goes away, then releases Glide's memory
        // cache.
        if (instance != null) {
            instance.dismiss();
        }
        if (drawerShareDialog != null) {
            drawerShareDialog.dismiss();
        }
        Glide.get(this).clearMemory();
    }
}
