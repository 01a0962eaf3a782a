/*
 * Lists the users the current user has invited, one page at a time. initData posts the current
 * page number. Each success shows the invitation code, records last_page and advances page; the
 * first response builds the adapter and attaches it to the RecyclerView, and later responses are
 * appended to the same list before a refresh. onLoadMore uses page and lastPage to decide whether
 * to fetch, end this load, or report that no more data exists, and onFinish ends the loading
 * indicator after each request.
 */
package com.example.newsinformation.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.entity.User;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class MyTeamActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener {

    TextView yqmTv;
    RecyclerView dataRv;
    RefreshLayout refreshLayout;

    private CommonAdapter<User> commonAdapter;
    /**
     * This is the same list object the adapter holds, so later pages are added into it rather than
     * replacing it.
     */
    private List<User> list;
    /**
     * page counts successful loads starting at 1. lastPage is null until a response arrives.
     */
    private Integer page = 1;
    private Integer lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_team);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("邀请好友赚积分");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setBack(R.color.colorWhite);
        setTitleTextColor(R.color.colorBlack);
        refreshLayout.setOnLoadMoreListener(this);
        initData();
    }

    public void initData() {
        // The page is sent as a string, so the first call sends "1".
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/inviter_info", java.util.Collections.singletonMap("page", "" + page), 0, this, this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        switch (what) {
            case 0:
                yqmTv.setText(data.get("invitationCode").toString());
                Map follow = (Map) data.get("follow");
                // A missing follow or last_page makes this line throw; StringUtil.stringToInt
                // turns the text into lastPage.
                lastPage = StringUtil.stringToInt(follow.get("last_page").toString());
                // With last_page 3, loads for pages 1, 2 and 3 leave page at 4, and the next
                // onLoadMore reports that no more data exists.
                page++;
                // The adapter is null only until the first successful response, so this branch
                // sets up the list view once.
                if (commonAdapter == null) {
                    list = gson.fromJson(gson.toJson(follow.get("data")), new TypeToken<List<User>>() {
                    }.getType());
                    for (int i = 0; i < follow.size(); i++) {
                        commonAdapter = new CommonAdapter<User>(this, R.layout.item_jf, list) {
                            @Override
                            protected void convert(ViewHolder holder, User user, int position) {
                                TextView jfTitleTv = holder.getView(R.id.jf_title_tv);
                                TextView jfDateTv = holder.getView(R.id.jf_date_tv);
                                TextView jfValueTv = holder.getView(R.id.jf_value_tv);

                                jfTitleTv.setText(user.getNickname());
                                // add_time is formatted as a date by DateUtil, and the invite
                                // integral is shown with a leading "+".
                                jfDateTv.setText(DateUtil.stampToStringYmd(user.getAdd_time()));
                                jfValueTv.setText("+" + user.getInvite_integral());
                            }
                        };
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                        dataRv.setLayoutManager(layoutManager);
                        dataRv.setAdapter(commonAdapter);
                    }
                } else {
                    List<User> ls = gson.fromJson(gson.toJson(follow.get("data")), new TypeToken<List<User>>() {
                    }.getType());
                    // Appending to the adapter's own list and then calling notifyDataSetChanged
                    // makes the new rows appear below the old ones.
                    list.addAll(ls);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // This runs after every request, so the loading state always ends.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A null lastPage means the first response has not arrived yet.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            initData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
