/*
 * Shows one question-and-answer article with its author, images, like and follow controls, and a
 * paged list of answers below it. onCreate reads the "id" extra and calls initData. initData marks
 * the follow and like state from saved JSON, then sends request 0 for the article and request 1
 * for a page of answers. Every response comes back through OnSucceed, switched on that request
 * code (0 article, 1 answer page, 2 follow, 3 like), and onFinish then ends the load-more spinner
 * and hides the dialog. getWd, the list response and onLoadMore share currentPage, lastPage, list
 * and commonAdapter, and returning from WdAnswerActivity calls initData again.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadPreBackListen;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.activity.my.MyInvitationActivity;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答详情
 */
public class WdDetailsActivity extends BaseHeadActivity implements HeadRightOnclickListen, HttpListner, OnLoadMoreListener, HeadPreBackListen {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tx_riv)
    RoundedImageView userTxRiv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.gz_tv)
    TextView gzTv;
    @BindView(R.id.gz_btn)
    Button gzBtn;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.content_img_ll)
    LinearLayout contentImgLl;
    @BindView(R.id.zan_count_tv)
    TextView zanCountTv;
    @BindView(R.id.zan_count_rb)
    RadioButton zanCountRb;
    @BindView(R.id.zan_ll)
    LinearLayout zanLl;
    @BindView(R.id.data_tv)
    RecyclerView dataTv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * Article id from the "id" extra; it is sent with the article, like and follow requests and
     * matched against the saved collection and thumb lists.
     */
    private Long id;
    /**
     * Filled only by the article response (code 0), so it stays null until that arrives;
     * onRightClick passes it to WdIssueActivity.
     */
    private String topicId;
    private Dialog dialog;
    /**
     * Answer rows shared with the adapter, which reads this same list; each page's "data" rows are
     * appended in the order the pages arrive.
     */
    private List<Map> list = new ArrayList<>();
    private CommonAdapter<Map> commonAdapter;
    /**
     * Page number the next getWd sends; it starts at 1 and each list response adds one, so after
     * page 1 arrives it reads 2.
     */
    private Integer currentPage = 1;
    private Integer lastPage;
    private Gson gson = new Gson();
    private Integer cIndex;// 点击的评论列表下标
    private Integer isZan = 0;// 存储点赞状态 0 未点赞 1 点赞
    //发布时间
    @BindView(R.id.date_tv)
    TextView dateTv;
    /**
     * Preferences whose "state" key holds the JSON that initData parses into collect.
     */
    private SharedPreferences preferencesState;
    /**
     * Saved follow and like lists; both uses check it for null before reading it.
     */
    private CollectEntity collect;
    @BindView(R.id.total_tv)
    TextView totalTv;
    @BindView(R.id.pl_tv)
    TextView plTv;
    @BindView(R.id.ll_tv)
    TextView llTv;
    @BindView(R.id.yqhd_ll)
    LinearLayout yqhdLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_details);
        // Views must be bound before initData runs, since initData restyles gzBtn and the list
        // response fills bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("问答");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setHeadPreBackListen(this);
        Bundle bundle = getIntent().getExtras();
        id = bundle.getLong("id");
        System.out.println("问答id");
        System.out.println(id);
        refreshLayout.setEnableRefresh(false);//禁用刷新
        // Only load-more is wired, and it pages through the answer list via onLoadMore.
        refreshLayout.setOnLoadMoreListener(this);
        setTitleRight("发布话题", R.color.colorGray);
        setOnRightClickListen(this);
        initData();
    }

    @Override
    public void onRightClick() {
        // Starts the topic editor with flag "1" and the current topicId, which is still null if
        // the article response has not come back yet.
        Intent intent = new Intent(WdDetailsActivity.this, WdIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("flag", "1");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void onSearch(String searchKey) {

    }

    /**
     * 初始化信息
     */
    public void initData() {
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        dialog = DialogUtil.getInstance(this);
        String gz = preferencesState.getString("state", "");
        Log.i("打印收藏", gz);
        // Parses the saved state string into a CollectEntity; isDanZan relies on this having run
        // first.
        this.collect = gson.fromJson(gz, new TypeToken<CollectEntity>() {
        }.getType());
        // When ListUtil.findStrAndDecimals matches this article id in the saved collection list,
        // the follow button is greyed and disabled so request 2 cannot be sent again.
        if (collect != null && ListUtil.findStrAndDecimals(collect.getCollection(), id + "")) {
            //更改关注按钮样式
            gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
            gzBtn.setEnabled(false);
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("id", id.toString());
        // Request code 0 selects the article branch of OnSucceed.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", stringMap, 0, this, this);
        // The article and answer-page requests are both in flight at once, and each is handled on
        // its own in OnSucceed.
        getWd();
        //是否点赞过
        isDanZan();
    }

    /**
     * 获取问答列表
     */
    public void getWd() {
        // Only the page number is sent; OnSucceed case 1 appends the returned question.data rows
        // and advances currentPage.
        Map<String, String> params = new HashMap<>();
        params.put("page", currentPage.toString());
        Log.i("查询问答列表参数", new Gson().toJson(params));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/question", params, 1, this, this);
    }

    @OnClick({R.id.wd_ll, R.id.yqhd_ll, R.id.zan_count_rb, R.id.gz_btn})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.wd_ll:
                intent = new Intent(getBaseContext(), WdAnswerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", id);
                intent.putExtras(bundle);
                // Request code 0 tells onActivityResult to call initData again when the answer
                // screen returns.
                startActivityForResult(intent, 0);
                break;
            case R.id.yqhd_ll:
                intent = new Intent(getBaseContext(), MyInvitationActivity.class);
                Bundle bundle1 = new Bundle();
                // This screen receives the id as a String, unlike the long extra used for
                // WdAnswerActivity.
                bundle1.putString("id", id + "");
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.zan_count_rb:
                // isZan holds only 0 or 1, so the request goes out only when the article is not
                // yet liked, and is_cancel is then always "0".
                if (!isZan.equals(1)) {
                    dialog.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("is_cancel", isZan.toString());
                    params.put("article_id", id.toString());
                    Log.i("点赞参数", gson.toJson(params));
                    // Request code 3 selects the like branch of OnSucceed.
                    NoHttpUtil.sendHttpForJsonPost("/api/Article/user/thumbs_up", params, 3, this, this);
                }
                break;
            case R.id.gz_btn:
                //关注
                dialog.show();
                Map<String, String> params = new HashMap<>();
                params.put("article_id", id.toString());
                // Request code 2 selects the follow branch, which disables the button on success.
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", params, 2, this, this);
                break;
        }

    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                //文章详情
                titleTv.setText(data.get("title").toString());
                contentTv.setText(data.get("content").toString());
                // created_at is parsed as a long timestamp, turned into a string, then formatted
                // by DateUtil.getProclaimed.
                dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(data.get("created_at").toString()))));
                plTv.setText(StringUtil.stringToInt(data.get("version").toString()).toString());//评论人数
                llTv.setText(StringUtil.stringToInt(data.get("click").toString()).toString());//点击量
                // Kept so the right header button can open the topic editor for this article's
                // topic.
                topicId = data.get("topic_id").toString();
                zanCountTv.setText(StringUtil.stringToInt(data.get("thumbs").toString()).toString());//点赞数量
                // When user is missing, the name, avatar and images are left as they were.
                Map user = (Map) data.get("user");
                if (user != null) {
                    userNameTv.setText(user.get("nickname").toString());
                    Glide.with(this)
                            .load(user.get("avatar").toString())
                            .into(userTxRiv);
                    // images is a comma-separated list, so "a.jpg,b.jpg" adds two full-width
                    // ImageViews below the content. This only runs when user is present. A reload
                    // (onActivityResult) replaces the images instead of adding them again.
                    contentImgLl.removeAllViews();
                    String[] imageUrls = data.get("images").toString().split(",");
                    List<String> strings = Arrays.asList(imageUrls);

                    for (int i = 0; i < strings.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        Glide.with(this)
                                .load(strings.get(i))
                                .into(imageView);
                        contentImgLl.addView(imageView);//contentImgLl是放图片的LinearLayout
                    }
                }
                break;
            case 1:
                // Advanced before the rows are handled so the next getWd asks for the following
                // page: after page 1 arrives this becomes 2.
                currentPage += 1;
                // Only the first list response builds the adapter and sets the total and lastPage;
                // later pages just append rows and notify.
                if (commonAdapter == null) {
                    Map question = (Map) data.get("question");
                    List<Map> resultsList = (List<Map>) question.get("data");
                    list.addAll(resultsList);

                    totalTv.setText(StringUtil.stringToInt(question.get("total").toString()).toString());
                    lastPage = StringUtil.stringToInt(question.get("last_page").toString());

                    // convert fills one answer row from its map: counts, content, author, and a
                    // click target that opens that answer.
                    commonAdapter = new CommonAdapterPack<Map>(this, R.layout.item_wd_two, list) {
                        @Override
                        protected void convert(ViewHolder holder, Map mapData, int position) {
                            RoundedImageView txRivR = holder.getView(R.id.tx_riv);
                            TextView userNameTvR = holder.getView(R.id.user_name_tv);
                            TextView contentTvR = holder.getView(R.id.content_tv);
                            TextView plTvR = holder.getView(R.id.pl_tv);
                            TextView llTvR = holder.getView(R.id.ll_tv);
                            LinearLayout contextLineR = holder.getView(R.id.context_line);

                            plTvR.setText(StringUtil.stringToInt(mapData.get("version").toString()).toString());
                            llTvR.setText(StringUtil.stringToInt(mapData.get("click").toString()).toString());
                            contentTvR.setText(mapData.get("content").toString());
                            Map user = (Map) mapData.get("user");
                            if (user != null) {
                                Glide.with(getBaseContext())
                                        .load(user.get("avatar").toString())
                                        .into(txRivR);
                                userNameTvR.setText(user.get("nickname").toString());
                            }

                            // The untagged slot holds the answer id read by the click listener,
                            // and the id_index slot holds the row position used later for cIndex.
                            contextLineR.setTag(mapData.get("id").toString());
                            contextLineR.setTag(R.id.id_index, position);
                            contextLineR.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    long contentId = StringUtil.stringToLong(view.getTag().toString());
                                    Intent intent = new Intent(getBaseContext(), WdAnswerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", contentId);
                                    intent.putExtras(bundle);
                                    // Request code 1 tells onActivityResult to update the click
                                    // count in row cIndex, which is recorded on the following
                                    // line.
                                    startActivityForResult(intent, 1);
                                    cIndex = (Integer) view.getTag(R.id.id_index);
                                }
                            });
                            TextView showHideTvr = holder.getView(R.id.show_hide_tv);
                            // A recycled row may have been expanded; every row starts collapsed.
                            contentTvR.setMaxLines(3);
                            contentTvR.setEllipsize(TextUtils.TruncateAt.END);
                            showHideTvr.setText("查看全部");
                            // Posted because the TextView layout exists only after the row has
                            // been laid out, and contentTvUpdate needs it to see whether text was
                            // cut.
                            contentTvR.post(new contentTvUpdate(contentTvR, showHideTvr));
                        }
                    };
                    // Layout manager and adapter are set once, on the first list response.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    dataTv.setLayoutManager(linearLayoutManager); //设置布局管理器
                    dataTv.setAdapter(commonAdapter);

                } else {
                    Map question = (Map) data.get("question");
                    List<Map> resultsList = (List<Map>) question.get("data");
                    list.addAll(resultsList);
                    commonAdapter.notifyDataSetChanged();//刷新列表
                }
                break;
            case 2:
                //关注
                ToastUtil.showMsg(this, "关注成功");
                CommonRequest.instan(this).refreshCache(this);// 刷新缓存
                //更改关注按钮样式
                gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                gzBtn.setEnabled(false);
                break;
            case 3:
                // The shown like count is bumped locally instead of being refetched: "12" becomes
                // "13".
                zanCountTv.setText((Integer.parseInt(zanCountTv.getText().toString()) + 1) + "");

                CommonRequest.instan(this).refreshCache(this);// 刷新缓存
                //点赞
                isZan = 1;
                break;
        }
    }

    /**
     * 是否点赞过
     */
    public void isDanZan() {
        if (collect != null && ListUtil.findStrAndDecimals(collect.getThumb(), id + "")) {
            zanCountRb.setChecked(true);
            isZan = 1;
        } else {
            zanCountRb.setChecked(false);
            isZan = 0;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 1 come from the two ways this screen opens WdAnswerActivity.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            initData();
        } else if (requestCode == 1) {
            // initData resends the article request and asks for the answer page currentPage now
            // names.
            initData();
            //浏览量
            String browse = data.getStringExtra("browse");
            list.get(cIndex).put("click", browse);
            commonAdapter.notifyDataSetChanged();//刷新列表
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request code, so the load-more spinner and the dialog are cleared
        // whichever request finished.
        refreshLayout.finishLoadMore();
        dialog.hide();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // lastPage is set only by the first list response. currentPage already names the next
        // page, so with last_page 3 pages 2 and 3 are requested, then loading stops. It is null
        // until that first response.
        if (lastPage == null) {
            refreshlayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (currentPage <= lastPage) {
            getWd();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is only hidden in onFinish; dismissing it here releases it when the activity
        // ends.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void headPreBack() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("browse", llTv.getText().toString() + ".0");
        resultIntent.putExtras(bundle);
        setResult(0, resultIntent);
    }


    /**
     * Runs once a row's content has been laid out, and shows the expand label only if the text was
     * cut at three lines.
     */
    class contentTvUpdate implements Runnable {
        private TextView tv;
        private TextView showHideTv;

        public contentTvUpdate(TextView tv, TextView showHideTv) {
            this.tv = tv;
            this.showHideTv = showHideTv;
        }

        @Override
        public void run() {
            // With maxLines 3 the last visible line is index 2, and a positive ellipsis count
            // there means part of the content is hidden.
            if (tv.getLayout().getEllipsisCount(tv.getLineCount() - 1) > 0) {
                //有隐藏内容才显示点击展开文字（复用的条目可能是隐藏的）
                showHideTv.setVisibility(View.VISIBLE);
                showHideTv.setOnClickListener(new OnclickItem(tv, showHideTv));
            } else {
                showHideTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expands or collapses one row's content, using the label text as the state: "查看全部" means
     * collapsed, "收起" means expanded.
     */
    class OnclickItem implements View.OnClickListener {
        private TextView contentTv;
        private TextView showHideTv;

        public OnclickItem(TextView contentTv, TextView showHideTv) {
            this.contentTv = contentTv;
            this.showHideTv = showHideTv;
        }

        @Override
        public void onClick(View view) {
            if ("查看全部".equals(showHideTv.getText().toString())) {
                // Integer.MAX_VALUE lifts the line cap and null ellipsize removes the "…", so the
                // full content shows.
                contentTv.setMaxLines(Integer.MAX_VALUE);
                contentTv.setEllipsize(null);
                showHideTv.setText("收起");
            } else {
                contentTv.setMaxLines(3);
                contentTv.setEllipsize(TextUtils.TruncateAt.END);
                showHideTv.setText("查看全部");
            }
        }
    }
}
