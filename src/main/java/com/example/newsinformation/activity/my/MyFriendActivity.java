/*
 * Shows the user's friends as a paged RecyclerView that loads further pages on pull-up and
 * restarts from page one on pull-down, on a tab switch, or on return from a child screen. getData
 * posts the current type and page, and OnSucceed builds a new adapter for the first page of a run
 * and appends every later page, advancing page each time. Resetting commonAdapter, list and page
 * together (refresh, onActivityResult) is what makes the next response rebuild the list instead of
 * appending. lastPage, taken from the first response, caps onLoadMore.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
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

/**
 * 我的好友
 */
public class MyFriendActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener, OnRefreshListener {

    /**
     * Assigned by ButterKnife.bind in onCreate, so these stay null until that call.
     */
    RecyclerView dataRv;
    RefreshLayout refreshLayout;//刷新

    private Dialog dialog;

    /**
     * Also used as the request's what tag, which OnSucceed compares to discard responses meant for
     * the other tab.
     */
    private Integer type = 0;//好友类型 0互友 2关注
    /**
     * Null until the first page of a run arrives; onLoadMore treats null as "not loaded yet".
     */
    private Integer lastPage;//后台返回的最后一页
    /**
     * Holds the next page to ask for: OnSucceed increments it after each accepted response, so
     * once page 1 has loaded it is 2.
     */
    private Integer page = 1;//当前查询页数 默认1
    /**
     * Null together with commonAdapter means the next accepted response starts a fresh list.
     */
    private List<Map> list;
    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_friend);
        // Must follow setContentView so the views exist, and precede the refreshLayout calls
        // below.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("好友");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);

        // Shown by every getData and hidden in onFinish.
        dialog = DialogUtil.getInstance(this);

        //刷新
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Initial load: page 1 of type 0.
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        dialog.show();
        Map<String, String> param = new HashMap<>();
        // Both values are sent as strings; type 2 on page 3 gives {"type":"2","page":"3"}.
        param.put("type", "" + type);
        param.put("page", "" + page);
        Log.i("获取我的好友参数", new Gson().toJson(param));
        // The type tags this request; OnSucceed handles only responses for the type shown now.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/my_friends", param, type, this, this);
    }

    //点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                Intent intent = new Intent(this, MyFriendSearchActivity.class);
                // Request code 0 makes onActivityResult reload the list when the search screen
                // closes.
                startActivityForResult(intent, 0);
                break;
            case R.id.wdgz_ll:
                // The type changes before refresh, so the reset reload asks for the new list, and
                // a response still pending for the old type fails the what == type check.
                type = 2;
                refresh();
                break;
            case R.id.wdhy_ll:
                type = 0;
                refresh();
                break;
        }

    }

    //子页面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with code 0 reloads from page 1, whatever resultCode is; unlike refresh, this
        // path leaves the no-more-data flag as it was.
        if (requestCode == 0) {
            commonAdapter = null;
            list = null;
            page = 1;
            getData();
        }
    }

    //网络请求返回结果
    @Override
    public void OnSucceed(int what, Map data) {
        // A response tagged with another type is dropped without advancing page.
        if (what == type) {
            page++;
            if (commonAdapter == null) {
                // Read only from the first page of a run; with last_page 3, onLoadMore later
                // fetches pages 2 and 3 and then stops.
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                list = new ArrayList<>();
                // Rows are copied into a list the activity owns, so later pages can be appended to
                // the same list the adapter reads.
                list.addAll((List<Map>) data.get("data"));


                commonAdapter = new CommonAdapter<Map>(this, R.layout.item_friend, list) {

                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        RoundedImageView txRiv = holder.getView(R.id.tx_riv);
                        TextView hyNameTv = holder.getView(R.id.hy_name_tv);
                        LinearLayout contentLl = holder.getView(R.id.content_ll);

                        String avatar = map.get("avatar").toString();
                        // An empty avatar skips the Glide load for this row.
                        if (!StringUtil.isEmpty(avatar)) {
                            //加载图片
                            Glide.with(getBaseContext())
                                    .load(avatar)
                                    .into(txRiv);
                        }
                        hyNameTv.setText(map.get("nickname").toString());

                        // A zero count prints as "0.0" in this map, so that value hides the badge;
                        // any other count is shown through stringToInt.
                        if (map.get("not_read") != null && !"0.0".equals(map.get("not_read").toString())) {
                            holder.setVisible(R.id.tag_v, true);
                            holder.setText(R.id.tag_v, StringUtil.stringToInt(map.get("not_read").toString()).toString());
                        } else {
                            holder.setVisible(R.id.tag_v, false);
                        }

                        // The id and nickname are stored as tags so the listener reads them from
                        // the tapped view rather than from the captured map.
                        contentLl.setTag(R.id.user_id, map.get("id"));
                        contentLl.setTag(R.id.user_name, map.get("nickname"));
                        //点击进入聊天页面
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), MyChatActivity.class);
                                Bundle bundle = new Bundle();
                                // The id is passed through stringToLong, so the chat screen
                                // receives it in the form that method produces.
                                bundle.putString("userId", StringUtil.stringToLong(v.getTag(R.id.user_id).toString()).toString());
                                bundle.putString("userName", v.getTag(R.id.user_name).toString());
                                intent.putExtras(bundle);
                                // Request code 0 makes the return from chat reload this list from
                                // page 1.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                };
                // The layout manager and adapter are attached only when a new adapter is built;
                // appended pages reuse them.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            } else {
                // Later pages extend the existing list, and the whole data set is redrawn.
                list.addAll((List<Map>) data.get("data"));
                commonAdapter.notifyDataSetChanged();
            }

        }


    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        dialog.hide();
        // Both indicators are stopped because a request may have been started either by pull-up or
        // by pull-down.
        refreshLayout.finishLoadMore();//取消刷新
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog's window as the activity goes away, whereas the hide in
        // onFinish only makes it invisible.
        if (dialog != null) dialog.dismiss();
    }

    //加载更多方法
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // If lastPage is 3: after pages 1, 2 and 3 have loaded, page is 4, so the last branch
        // marks the list as complete.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //刷新方法
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    //重置页数重新加载
    public void refresh() {
        commonAdapter = null;
        list = null;
        page = 1;
        // Clears a no-more-data state left by an earlier run that reached its last page, so
        // load-more works again.
        refreshLayout.setNoMoreData(false);
        getData();
    }

}
