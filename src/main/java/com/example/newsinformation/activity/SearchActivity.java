/*
 * Runs the search screen. On start it requests hot words and usable content types, and shows a
 * click history cached as JSON in SharedPreferences. A typed query or a tapped hot word posts a
 * search, and the results fill a RecyclerView whose row layout depends on each item's type. All
 * three requests report to this activity's HttpListner callbacks and are told apart by the what
 * code: 0 for hot words, 1 for search, 2 for types. Tapping a result records it in a history of at
 * most ten entries and opens a detail screen; results coming back from the article and video
 * screens update the clicked row through cIndex.
 */
package com.example.newsinformation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.common.AutoNextLineLinearlayout;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.utils.CacheSearchInfo;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.KeyboardUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索模块
 */
public class SearchActivity extends AppCompatActivity implements HttpListner {
    /**
     * These view fields are filled by the view binding during ButterKnife.bind in onCreate, so
     * they are null before that call and again after unbind.
     */
    AutoNextLineLinearlayout tagsLl;
    EditText searchEt;
    RecyclerView searchRv;
    //加载数据框架
    LoadDataLayout loadDataLayout;
    //加载框Dialog
    private Dialog dialog;
    /**
     * Text of the current query, set from the edit box or a tapped hot-word tag just before
     * onSearch reads it.
     */
    private String searchKey;
    private Gson gson = new Gson();
    //当前类别
    private String typeId;
    //搜索结果数据
    private List<Map> list;

    /**
     * Replaced with a new adapter on every search response; onActivityResult notifies it after
     * changing a row's values.
     */
    private CommonAdapter<Map> commonAdapter;

    /**
     * Position of the last tapped article or video row, which onActivityResult uses to find the
     * row to update; question and file rows never set it.
     */
    private Integer cIndex;

    //热门词汇的区域
    LinearLayout keysLl;

    //搜索历史区域
    LinearLayout searchHistoryLl;

    private SharedPreferences sharedPreferencesArticle;//缓存数据对象
    /**
     * Obtained once in initData and reused by cacheSearch, so cacheSearch depends on initData
     * having run first.
     */
    private SharedPreferences.Editor editor;         //SharedPreferences的编辑器
    //搜索列表
    private List<CacheSearchInfo> searchInfoList;
    //来源标识
    private String flog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_search);
        // Binding must happen before any view field is used, which includes the listeners set up
        // just below.
        ButterKnife.bind(this);
        //修改顶部栏样式
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        // The launching Intent must carry an extras Bundle or this throws. The "from" value is
        // sent as class_id, and the value "service" restricts the type filter to files in
        // OnSucceed case 2.
        flog = getIntent().getExtras().getString("from");
        //搜索按钮监听
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //收起软键盘
                    KeyboardUtil.hideInput(getWindow(), getBaseContext());
                    // The text is sent as typed, so an empty box still triggers a search.
                    searchKey = searchEt.getText().toString();
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        //搜索文字变化监听
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println(s.toString());
                //输入为空时显示热门词汇区域
                if (s.toString().length() == 0) {
                    // Only the empty case does anything. The results list stays hidden until the
                    // next search response makes it visible again.
                    keysLl.setVisibility(View.VISIBLE);
                    searchRv.setVisibility(View.GONE);
                }
            }
        });
        //加载框
        dialog = DialogUtil.getInstance(SearchActivity.this);
        //初始化数据
        initData();
    }


    /**
     * 搜索事件
     */
    public void onSearch() {
        //组装搜索参数
        Map<String, String> param = new HashMap<>();
        param.put("word", searchKey);
        // typeId stays null until the usable_type response (what 2) arrives, so a search made
        // earlier is sent without a type filter.
        if (typeId != null) {
            param.put("type", typeId);
        }
        if (!StringUtil.isEmpty(flog)) {
            param.put("class_id", flog);
        }
        Log.i("搜索参数", gson.toJson(param));
        // what 1 routes the reply to case 1 of OnSucceed; this activity serves as both the context
        // and the listener.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/search", param, 1, this, this);
        keysLl.setVisibility(View.GONE);
        // The dialog is hidden again in onFinish when the request ends.
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchActivity", "");
    }

    /**
     * 初始化数据
     */
    public void initData() {
        //获取热门词汇
        NoHttpUtil.sendHttpForJsonGet("/api/Article/index/hot_words", 0, this, this);
        // Set to SUCCESS when the hot words arrive, and to ERROR when any request fails.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        //获取缓存数据
        sharedPreferencesArticle = SharedPreferencesCommon.getSharedPreferencesArticle(SearchActivity.this);
        //SharedPreferences的编辑器
        editor = sharedPreferencesArticle.edit();
        // Reads the same "cacheSearch" key that cacheSearch writes. With the empty default nothing
        // is parsed and searchInfoList stays null.
        String searchList = sharedPreferencesArticle.getString("cacheSearch", "");
        Log.i("当前缓存", searchList);
        if (!StringUtil.isEmpty(searchList)) {
            // The TypeToken keeps the generic element type, so Gson builds CacheSearchInfo objects
            // instead of plain maps.
            Type type = new TypeToken<List<CacheSearchInfo>>() {
            }.getType();
            searchInfoList = gson.fromJson(searchList, type);
        }
        //查询使用的类别
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/usable_type", null, 2, this, this);
        //展示搜索历史
        showSearchHistory();
    }

    /**
     * 展示查询记录
     */
    public void showSearchHistory() {
        // Clearing first lets cacheSearch call this again after each change without duplicating
        // rows.
        searchHistoryLl.removeAllViews();
        if (searchInfoList != null) {
            // Each entry adds a one-pixel gray divider and then a text row, so the history always
            // begins with a divider.
            for (int i = 0; searchInfoList.size() > i; i++) {
                //创建 View，作为分割线
                View line = new View(SearchActivity.this);
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineParam.setMargins(0, 10, 0, 10);
                line.setBackgroundResource(R.color.colorGray);
                line.setLayoutParams(lineParam);
                //创建TextView
                TextView keyTv = new TextView(SearchActivity.this);
                LinearLayout.LayoutParams keyTvParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                keyTv.setLayoutParams(keyTvParam);
                keyTv.setMaxLines(2);
                keyTv.setEllipsize(TextUtils.TruncateAt.END);
                keyTv.setTextColor(getResources().getColor(R.color.colorBlack));
                // Type codes are the strings "0" to "3". Any other code leaves the text empty, but
                // the row is still added and is clickable without opening anything.
                switch (searchInfoList.get(i).getType()) {
                    case "0":
                        //普通信息
                        keyTv.setText("[文章] " + searchInfoList.get(i).getText());
                        break;
                    case "1":
                        //视频信息
                        keyTv.setText("[视频] " + searchInfoList.get(i).getText());
                        break;
                    case "2":
                        //问答信息
                        keyTv.setText("[问答] " + searchInfoList.get(i).getText());
                        break;
                    case "3":
                        //下载文件信息
                        keyTv.setText("[文件下载] " + searchInfoList.get(i).getText());
                        break;
                }
                searchHistoryLl.addView(line);
                searchHistoryLl.addView(keyTv);
                // The plain tag holds the id and the keyed tag holds the type; the listener reads
                // both back from the clicked view instead of capturing the loop index.
                keyTv.setTag(searchInfoList.get(i).getId());
                keyTv.setTag(R.id.id_type, searchInfoList.get(i).getType());
                keyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = v.getTag().toString();
                        String type = v.getTag(R.id.id_type).toString();
                        if ("0".equals(type)) {
                            //跳转至详情页
                            Intent intent = new Intent(getBaseContext(), ArticleActivity.class);
                            Bundle bundle = new Bundle();
                            // Types 0 to 2 parse the stored id into a long extra, while type 3
                            // passes it on as a string.
                            bundle.putLong("id", Long.valueOf(id));
                            intent.putExtras(bundle);
                            SearchActivity.this.startActivity(intent);
                        } else if ("1".equals(type)) {
                            //视频信息
                            //跳转至详情页
                            Intent intent = new Intent(getBaseContext(), VideoDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", Long.valueOf(id));
                            intent.putExtras(bundle);
                            SearchActivity.this.startActivity(intent);
                        } else if ("2".equals(type)) {
                            //跳转至详情页
                            Intent intent = new Intent(getBaseContext(), WdDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", Long.valueOf(id));
                            intent.putExtras(bundle);
                            SearchActivity.this.startActivity(intent);
                        } else if ("3".equals(type)) {
                            //跳转至详情页
                            Intent intent = new Intent(getBaseContext(), ProtocolTempActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            intent.putExtras(bundle);
                            SearchActivity.this.startActivity(intent);
                        }
                    }
                });
            }
        }

    }


    /**
     * Wired by the view binding to the qx_tv view only.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qx_tv:
                finish();
                break;
        }
    }


    @Override
    public void OnSucceed(int what, Map jsonObject) {
        switch (what) {
            case 0:
                //热门词汇显示
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                // The data is a list of strings, and each one becomes an item_tag view in tagsLl.
                // tagsLl is not cleared first, so a repeated response adds more tags.
                List<String> keys = (List) jsonObject.get("data");
                for (int j = 0; j < keys.size(); j++) {
                    View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_tag, null);
                    TextView tagTv = view.findViewById(R.id.tag_tv);
                    tagTv.setText(keys.get(j));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped tag's text is copied into the edit box before searching.
                            // Because the text is non-empty, the text watcher does not show the
                            // hot-word area again.
                            searchKey = ((TextView) v.findViewById(R.id.tag_tv)).getText().toString();
                            searchEt.setText(searchKey);
                            onSearch();
                        }
                    });
                    tagsLl.addView(view);
                }
                break;
            case 1:
                //搜索数据
                list = (List) jsonObject.get("data");
                searchRv.setVisibility(View.VISIBLE);
                commonAdapter = new CommonAdapter<Map>(SearchActivity.this, R.layout.item_infomation, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map data, int position) {
                        //禁止复用
                        holder.setIsRecyclable(false);
                        // Numeric fields in the untyped map arrive as doubles, so type 0 reads
                        // "0.0". Each branch makes only its own section VISIBLE and never hides
                        // the others, which is why recycling is turned off just above; a reused
                        // holder would keep an earlier type's section showing.
                        if ("0.0".equals(data.get("type").toString())) {
                            //普通文章数据
                            LinearLayout aterLl = holder.getView(R.id.advertising1_line);
                            aterLl.setVisibility(View.VISIBLE);

                            TextView ttTv = holder.getView(R.id.title_tv);
                            Button zdBtn = holder.getView(R.id.zd_btn);
                            zdBtn.setVisibility(View.GONE);
                            TextView llT = holder.getView(R.id.ll_tv);
                            TextView jjTv = holder.getView(R.id.jj_tv);
                            ImageView zxIv = holder.getView(R.id.zx_iv);
                            //填充数据
                            ttTv.setText(data.get("title").toString());
                            jjTv.setText(data.get("brief").toString());
                            // The click count is shown as the integer text that
                            // StringUtil.stringToInt gives, not the raw double text.
                            llT.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                            Glide.with(getBaseContext())
                                    .load(data.get("image").toString())
                                    .into(zxIv);

                            //设置点击监听效果
                            aterLl.setTag(data.get("id"));
                            aterLl.setTag(R.id.id_text, data.get("title").toString());
                            // The adapter position is stored so the click handler can set cIndex
                            // for onActivityResult.
                            aterLl.setTag(R.id.id_index, position);
                            aterLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //添加缓存记录
                                    cacheSearch(StringUtil.stringToLong(v.getTag().toString()), v.getTag(R.id.id_text).toString(), "0");
                                    //跳转至详情页
                                    Intent intent = new Intent(getBaseContext(), ArticleActivity.class);
                                    Long inforId = StringUtil.stringToLong(v.getTag().toString());
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", inforId);
                                    intent.putExtras(bundle);
                                    // Request code 0 makes onActivityResult add one to this row's
                                    // click count. Setting cIndex after the start call still
                                    // works, because the result arrives later on the same thread.
                                    SearchActivity.this.startActivityForResult(intent, 0);
                                    cIndex = (Integer) v.getTag(R.id.id_index);
                                }
                            });
                        } else if ("1.0".equals(data.get("type").toString())) {
                            LinearLayout aterLl = holder.getView(R.id.advertising6_line);
                            aterLl.setVisibility(View.VISIBLE);
                            //视频标题
                            TextView vTitleTv = holder.getView(R.id.video_title_tv);
                            //视频图片
                            ImageView vIamgeIv = holder.getView(R.id.video_iv);
                            LinearLayout vBottomAera = holder.getView(R.id.bottom_ll);
                            // The bottom area of the video layout stays hidden in search results.
                            vBottomAera.setVisibility(View.GONE);
                            //填充数据
                            vTitleTv.setText(data.get("title").toString());
                            GlideUtil.setImage(getBaseContext(), data.get("image").toString(), vIamgeIv);
                            aterLl.setTag(data.get("id"));
                            aterLl.setTag(R.id.id_text, data.get("title").toString());
                            aterLl.setTag(R.id.id_index, position);
                            //点击跳转视频播放页面
                            aterLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cacheSearch(StringUtil.stringToLong(v.getTag().toString()), v.getTag(R.id.id_text).toString(), "1");

                                    //视频信息
                                    //跳转至详情页
                                    Intent intent = new Intent(getBaseContext(), VideoDetailsActivity.class);
                                    Long inforId = StringUtil.stringToLong(v.getTag().toString());
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", inforId);
                                    intent.putExtras(bundle);
                                    cIndex = (Integer) v.getTag(R.id.id_index);
                                    // Request code 1 makes onActivityResult copy the returned
                                    // "browse" extra into this row's "version" value.
                                    SearchActivity.this.startActivityForResult(intent, 1);
                                }
                            });
                        } else if ("2.0".equals(data.get("type").toString())) {
                            //问答文章数据
                            LinearLayout aterLl = holder.getView(R.id.advertising5_line);
                            aterLl.setVisibility(View.VISIBLE);

                            TextView wdttTv = holder.getView(R.id.wd_title_tv);
                            TextView wdcontentTv = holder.getView(R.id.content_tv);
                            TextView gzTv = holder.getView(R.id.gz_tv);
                            TextView vView = holder.getView(R.id.wd_ll_tv);
                            //填充数据
                            Button btn = holder.getView(R.id.gz_btn);
                            wdttTv.setText(data.get("title").toString());
                            wdcontentTv.setText(data.get("content").toString());
                            vView.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                            // gz_tv shows the "version" field, turned into an integer.
                            gzTv.setText(StringUtil.stringToInt(data.get("version").toString()).toString());
                            btn.setVisibility(View.VISIBLE);
                            // The follow button carries the article id as a string for the
                            // collection request.
                            btn.setTag(data.get("id").toString());
                            //监听
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> param = new HashMap<>();
                                    String articleId = v.getTag().toString();
                                    param.put("article_id", articleId);
                                    //开启滚轮条
                                    dialog.show();
                                    // The reply goes to the separate HttpCall listener, so its
                                    // what 0 never reaches the activity's hot-word branch.
                                    // mContext here is the adapter's context.
                                    NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", param, 0, mContext, new HttpCall(mContext, dialog));

                                }
                            });
                            aterLl.setTag(data.get("id"));
                            aterLl.setTag(R.id.id_text, data.get("title").toString());
                            aterLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //添加缓存记录
                                    cacheSearch(StringUtil.stringToLong(v.getTag().toString()), v.getTag(R.id.id_text).toString(), "2");
                                    //跳转至详情页
                                    Intent intent = new Intent(getBaseContext(), WdDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", StringUtil.stringToLong(v.getTag().toString()));
                                    intent.putExtras(bundle);
                                    // A plain start with no request code, so question rows are not
                                    // updated afterwards.
                                    SearchActivity.this.startActivity(intent);
                                }
                            });
                        } else if ("3.0".equals(data.get("type").toString())) {
                            LinearLayout proLl = holder.getView(R.id.advertising8_line);
                            proLl.setVisibility(View.VISIBLE);
                            TextView proTv = holder.getView(R.id.titles_tv);
                            TextView proData = holder.getView(R.id.data_tv);
                            TextView jfTv = holder.getView(R.id.jf_tv);
                            //填充数据
                            proTv.setText(data.get("title").toString());
                            // created_at is parsed with Long.valueOf, so it must arrive as plain
                            // integer text or this throws NumberFormatException.
                            proData.setText(DateUtil.stampToStringYmd(Long.valueOf(data.get("created_at").toString())));
                            jfTv.setText(data.get("price").toString() + "积分");
                            // The id is stored as a string. cacheSearch gets it parsed to a long,
                            // and ProtocolTempActivity gets it unchanged.
                            proLl.setTag(data.get("id").toString());
                            proLl.setTag(R.id.id_text, data.get("title").toString());
                            proLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cacheSearch(StringUtil.stringToLong(v.getTag().toString()), v.getTag(R.id.id_text).toString(), "3");
                                    //跳转至详情页
                                    Intent intent = new Intent(getBaseContext(), ProtocolTempActivity.class);
                                    Bundle bundle = new Bundle();
                                    String id = v.getTag().toString();
                                    bundle.putString("id", id);
                                    intent.putExtras(bundle);
                                    SearchActivity.this.startActivity(intent);
                                }
                            });
                        }
                    }

                    // Handles only the follow request, holding the context and dialog it was
                    // given. This keeps that reply apart from the activity's own what codes.
                    class HttpCall implements HttpListner {
                        private Context mContext;
                        private Dialog dialog;

                        public HttpCall(Context mContext, Dialog dialog) {
                            this.mContext = mContext;
                            this.dialog = dialog;
                        }

                        @Override
                        public void OnSucceed(int what, Map jsonObject) {
                            // Only what 0 is ever sent through this listener, and a success shows
                            // a toast.
                            if (what == 0) {
                                //提示成功
                                ToastUtil.showMsg(mContext, "关注成功");
                            }
                        }

                        /**
                         * A failure shows nothing here, though onFinish still hides the dialog.
                         */
                        @Override
                        public void onFailed(int what, Response response) {

                        }

                        @Override
                        public void onFinish(int what) {
                            // Hides the loading dialog that the follow button showed before
                            // sending.
                            dialog.hide();
                        }
                    }

                };
                //设置布局管理器
                LinearLayoutManager manager = new LinearLayoutManager(SearchActivity.this);
                // A new layout manager is attached together with each new adapter.
                SearchActivity.this.searchRv.setLayoutManager(manager);
                SearchActivity.this.searchRv.setAdapter(commonAdapter);
                break;
            case 2:
                //分割查询类别
                List<Map> jsonArray = (List<Map>) jsonObject.get("data");
                StringBuffer typeBuf = new StringBuffer();
                for (int c = 0; jsonArray.size() > c; c++) {
                    // Ids pass through StringUtil.stringToLong, so the double form from the map is
                    // not appended directly.
                    typeBuf.append(StringUtil.stringToLong(jsonArray.get(c).get("id").toString()));
                    if ((jsonArray.size() - 1) != c) {
                        //分隔符
                        typeBuf.append(",");
                    }
                    // Example: with flog "service" and types 3, 5 and 7 where 5 has the text "文件",
                    // the loop has appended "3," and "5," when it matches, then sets typeId to
                    // "5".
                    if ("service".equals(flog) && jsonArray.get(c).get("text").toString().equals("文件")) {
                        typeId = StringUtil.stringToLong(jsonArray.get(c).get("id").toString()).toString();
                        // Returning early drops the partly built list, so only the file type is
                        // used as the filter.
                        return;
                    }
                }
                typeId = typeBuf.toString();
                break;
        }
    }


    /**
     * 添加缓存记录
     */
    public void cacheSearch(Long clickId, String clickTxt, String type) {
        //创建对象
        CacheSearchInfo searchInfo = new CacheSearchInfo();
        // The type code matches the history codes "0" to "3" that showSearchHistory reads.
        searchInfo.setId(clickId);
        searchInfo.setText(clickTxt);
        searchInfo.setType(type);
        //插入队列
        if (this.searchInfoList != null) {
            //添加数据
            if (!isExistItem(clickId)) {
                //插入首位
                searchInfoList.add(0, searchInfo);
            }
            //超出限制移除末尾数据
            if (searchInfoList.size() > 10) {
                // Each call adds at most one entry, so removing one from the tail keeps the list
                // at ten or fewer.
                searchInfoList.remove(searchInfoList.get(searchInfoList.size() - 1));
            }
        } else {
            // This is the first record when no history could be loaded.
            searchInfoList = new ArrayList<>();
            searchInfoList.add(0, searchInfo);
        }
        //持久化
        String cacheJson = gson.toJson(searchInfoList);
        editor.putString("cacheSearch", cacheJson);
        // commit writes synchronously, so the history is saved before the views are rebuilt.
        editor.commit();
        // Rebuilds the history views from the updated list.
        showSearchHistory();
    }

    /**
     * 判断是否存在
     */
    public boolean isExistItem(Long oldId) {
        // Needs a non-null searchInfoList, which cacheSearch checks before calling. Only ids are
        // compared, with null equal to null, so an article and a video with the same id count as
        // the same entry.
        boolean exists = false;
        for (int i = 0; i < searchInfoList.size(); i++) {
            Long itemId = searchInfoList.get(i).getId();
            if (itemId == null ? oldId == null : itemId.equals(oldId)) {
                exists = true;
            }
        }
        return exists;
    }

    @Override
    public void onFailed(int what, Response response) {
        // Every request reports here, so a failed search or type lookup also switches the layout
        // to its error state.
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        // Runs for all three requests, including the hot-word and type requests that never showed
        // the dialog.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here stops it from outliving the activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clears Glide's memory cache of the images loaded for tags and result rows.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: if the row's click reads "12.0" and stringToInt gives 12, the stored value
        // becomes "13.0", keeping the same double-like text as the other numbers in the map.
        if (requestCode == 0) {
            //更新浏览量
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            list.get(cIndex).put("click", (click + 1) + ".0");
            commonAdapter.notifyDataSetChanged();
        } else if (requestCode == 1) {
            //更新页面数据
            String browse = data.getStringExtra("browse");
            list.get(cIndex).put("version", browse);
            commonAdapter.notifyDataSetChanged();
        }
    }

}
