/*
 * Shows the questions under one topic, chosen by the "topicId" extra, as a list that grows as the
 * user loads more. onCreate reads the id and calls initData, which posts topic_id and page under
 * request id 0. On the first response, OnSucceed builds the adapter over a copy of the question
 * rows, fills the header from the topic, and attaches the list; later responses append rows and
 * notify the adapter. onLoadMore compares page with the last_page from the first response, and
 * onFinish stops the indicators after each request. Tapping a row opens WdDetailsActivity with
 * that question's id.
 */
package com.example.newsinformation.activity.qaa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseTransparencyActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdZcItActivity extends BaseTransparencyActivity implements HttpListner, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.user_tx_rig)
    RoundedImageView userTxRig;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.topic_tv)
    TextView topicTv;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Next page to request. It starts at 1 and is raised in OnSucceed, so after each successful
     * response it already names the following page.
     */
    private Integer page = 1;

    /**
     * Backing list held by commonAdapter; later pages show by appending to it and notifying the
     * adapter.
     */
    private List<Map> list;

    /**
     * Stays null until the first page arrives; OnSucceed uses null to tell the first response from
     * later ones.
     */
    private CommonAdapter<Map> commonAdapter;

    /**
     * Read from the first response only; later responses leave it unchanged.
     */
    private Integer lastPage;

    private String topicId;

    private Map topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_zc_it);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is switched off, and only the load-more listener is registered here.
        refreshLayout.setEnableRefresh(false);
        // getExtras() must be non-null and hold "topicId" as a String, which is how
        // WdZcListActivity starts this screen.
        topicId = getIntent().getExtras().getString("topicId");
        initData();
    }

    public void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("topic_id", topicId);
        param.put("page", page + "");
        Log.i("查询单个主题下面的问答参数", new Gson().toJson(param));
        // Request id 0 is the only id OnSucceed handles; this activity serves as both context and
        // listener.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/question", param, 0, this, this);
    }

    /**
     * Reads author.user.avatar, author.user.nickname and name from topic, so topic must be
     * assigned first, as OnSucceed does right before calling this.
     */
    public void setTopic() {
        if (userNameTv.getText() != null) {
            Map user = (Map) ((Map) topic.get("author")).get("user");
            //设置用户头像
            Glide.with(this).load(user.get("avatar").toString()).into(userTxRig);
            //设置用户名称
            userNameTv.setText(user.get("nickname").toString());
            //设置主题名称
            topicTv.setText(topic.get("name").toString());
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            // Raised before the response is parsed, so page advances on every response with id 0.
            page++;
            if (commonAdapter == null) {

                Map question = (Map) data.get("question");
                lastPage = StringUtil.stringToInt(question.get("last_page").toString());
                list = new ArrayList<>();
                // Copies the server rows into a new ArrayList so that later pages can be appended
                // to it.
                list.addAll((List) question.get("data"));
                commonAdapter = new CommonAdapter<Map>(this, R.layout.item_wd, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        TextView titleTv = holder.getView(R.id.title_tv);
                        titleTv.setText(map.get("title").toString());
                        TextView yueduTv = holder.getView(R.id.yuedu_tv);
                        // The click count arrives as text and is parsed to an int before display,
                        // e.g. "15" shows as 15.
                        yueduTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                        LinearLayout wdItemLl = holder.getView(R.id.wd_item_ll);
                        // The id is kept as a tag because rows are recycled; the listener reads
                        // the tag of the row it is attached to at click time.
                        wdItemLl.setTag(map.get("id").toString());
                        wdItemLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), WdDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                // The tag text is converted to a long for WdDetailsActivity's "id"
                                // extra.
                                bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                };
                // Topic header data is read only with the first page; later pages only add
                // questions.
                topic = (Map) data.get("topic");
                setTopic();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                dataRv.setLayoutManager(layoutManager);
                // The layout manager and adapter are attached once, when the first page arrives.
                dataRv.setAdapter(commonAdapter);
            } else {
                Map question = (Map) data.get("question");
                list.addAll((List) question.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Both indicators are stopped after every request, whether it succeeded or not, so neither
        // stays spinning.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses <= because page already points past the last loaded page. Example: with last_page
        // 3, page is 2 after page 1 loads. Pages 2 and 3 then load, page becomes 4, and no more
        // data is reported. lastPage is null until the first page has loaded.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            initData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing page, list and adapter makes the next OnSucceed take the first-page branch and
        // rebuild the adapter and header.
        this.page = 1;
        list = null;
        commonAdapter = null;
        initData();
    }
}
