/*
 * Lists topics with their authors, page by page, under a two-tab option bar and a header icon.
 * onCreate sets the right header icon and its listener, then calls initData, which builds the
 * tabs, registers the refresh and load-more listeners, and calls getData to post the current page.
 * OnSucceed builds the adapter from the first response and appends rows from later ones. onRefresh
 * resets page, list and adapter so that the next response is treated as a first page. Tapping a
 * topic opens WdZcItActivity with its id, and the header icon opens WdIssueActivity.
 */
package com.example.newsinformation.activity.qaa;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseOptionActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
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

public class WdZcListActivity extends BaseOptionActivity implements HeadRightOnclickListen,HttpListner, OnRefreshListener, OnLoadMoreListener {

    /**
     * OnSucceed replaces this with the server's own list on the first response. Later pages are
     * appended to that same object, which the adapter reads.
     */
    private List<Map> list = new ArrayList<>();

    @BindView(R.id.zc_rv)
    RecyclerView zcRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Stays null until the first response sets it.
     */
    private Integer lastPage;

    /**
     * Page last requested; onLoadMore raises it before calling getData.
     */
    private Integer page = 1;

    /**
     * null means the next response is handled as a first page.
     */
    private CommonAdapter<Map> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_zc_list);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_tw);
        setTitleRight(drawable);
        setOnRightClickListen(this);
        initData();
    }

    public void initData() {
        // Titles and listeners are paired by index. The first tab only moves the underline; the
        // second opens WdZjRankingActivity.
        List<String> titles = new ArrayList<>();
        titles.add("专场");
        titles.add("专家排行");
        List<View.OnClickListener> listenerList = new ArrayList<>();
        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("事件1");
                cutStyle(view);
            }
        });
        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("事件2");
                Intent intent = new Intent(getBaseContext(), WdZjRankingActivity.class);
                startActivity(intent);
            }
        });
        // Both lists are passed together, so their order must match.
        setOptionsLl(titles,listenerList);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        getData();
    }

    public void getData() {
        // Request id 0, for the page onLoadMore has moved to.
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/topic_info", param, 0, this, this);
    }

    /**
     * Hides bottom_v under every child of options_ll, then shows the one inside the clicked view,
     * so only one tab is underlined. Children without bottom_v are skipped, but the clicked view
     * must contain one.
     */
    public void cutStyle(View view) {
        LinearLayout optionsLl = findViewById(R.id.options_ll);
        for (int i = 0; i < optionsLl.getChildCount(); i++) {
            View bottomv = optionsLl.getChildAt(i).findViewById(R.id.bottom_v);
            if (bottomv != null) {
                bottomv.setVisibility(View.INVISIBLE);
            }
        }
        view.findViewById(R.id.bottom_v).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this,WdIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag","1");
        // topicId is an empty string here, while the list rows send real topic ids under the same
        // key to WdZcItActivity.
        bundle.putString("topicId","");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            if (commonAdapter == null) {
                // Uses the response list itself rather than a copy, so appended pages land in the
                // list the adapter holds.
                list = (List) data.get("data");
                // last_page arrives as text and is parsed to an int.
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                commonAdapter = new CommonAdapter<Map>(this, R.layout.item_wd_page, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        RoundedImageView txRiv = holder.getView(R.id.tx_riv);
                        TextView userNameTv = holder.getView(R.id.user_name_tv);
                        TextView careerTv = holder.getView(R.id.career_tv);
                        TextView htTv = holder.getView(R.id.ht_tv);

                        // The name and career come from author, and the avatar from author.user.
                        Map author = (Map) map.get("author");
                        Map user = (Map) author.get("user");
                        //设置头像
                        Glide.with(getBaseContext()).load(user.get("avatar").toString()).into(txRiv);
                        //设置姓名
                        userNameTv.setText(author.get("name").toString());
                        //设置职业
                        careerTv.setText(author.get("career").toString());
                        //设置话题
                        htTv.setText(map.get("name").toString());
                        LinearLayout zcLl = holder.getView(R.id.zc_wd_ll);
                        // The id is kept as a tag so that a recycled row's listener opens the
                        // topic the row currently shows.
                        zcLl.setTag(map.get("id").toString());
                        zcLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), WdZcItActivity.class);
                                Bundle bundle = new Bundle();
                                // Sent as the "topicId" String that WdZcItActivity reads in
                                // onCreate.
                                bundle.putString("topicId",view.getTag().toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                zcRv.setLayoutManager(layoutManager);
                zcRv.setAdapter(commonAdapter);
            } else {
                list.addAll((List) data.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, so whichever indicator is showing, refresh or load-more, is
        // stopped.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onSearch(String searchKey) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with last_page 3, two load-mores run, for page 2 and page 3. The third reports
        // no more data. lastPage is null until the first page has loaded.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page < lastPage) {
            page++;
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // lastPage is not reset here; it keeps its old value until the new first page overwrites
        // it.
        page = 1;
        list = new ArrayList<>();
        commonAdapter = null;
        getData();
    }
}
