/*
 * Searches users by keyword under two tabs and lists the results in a paged RecyclerView that has
 * load-more but no pull-down refresh. onSearch stores the keyword and resets paging, getData posts
 * type, word and page, and OnSucceed builds the adapter on page one and appends later pages. On
 * each row, the follow button is greyed when the user's id is among the friend ids read from
 * SharedPreferences, active on the user tab, and hidden otherwise. Tapping it sends an add-friend
 * request whose reply goes to a listener of its own.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseSearchActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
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
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的好友搜索
 */
public class MyFriendSearchActivity extends BaseSearchActivity implements HeadRightOnclickListen, HttpListner, OnLoadMoreListener {

    RecyclerView dataRv;
    RefreshLayout refreshLayout;//刷新

    /**
     * Underline views; onClick shows the underline under the selected tab and hides the other.
     */
    View yhv;//用户下面的短横
    View wdgzv;//我的关注下面的短横

    /**
     * 1 is the user tab and 0 the follows tab; the value also serves as the what tag that
     * OnSucceed compares.
     */
    private Integer type = 1;//好友类型
    private Integer lastPage;//后台返回的最后一页
    private Integer page = 1;//当前查询页数 默认1
    private List<Map> list;
    /**
     * The adapter doubles as the click listener of the follow buttons, through its onClick
     * override.
     */
    private CommonAdapterPack<Map> commonAdapter;

    private SharedPreferences preferencesState;
    /**
     * Parsed once in initData; adding a friend here does not update it, so success is shown by
     * restyling the button instead.
     */
    private CollectEntity collect;
    private Gson gson = new Gson();//用于解析对象
    private Dialog dialog;

    private String searchKey;//搜索的关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_friend_search);
        ButterKnife.bind(this);
        // With pull-down disabled, onFinish only has to stop the load-more indicator.
        refreshLayout.setEnableRefresh(false);//禁用下拉刷新
        refreshLayout.setOnLoadMoreListener(this);//设置上拉加载更多方法
        //设置状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("好友搜索");
        // Registers this activity for the search box's callbacks, which arrive in onSearch.
        setOnSearchListen(this);

        dialog = DialogUtil.getInstance(this);

        initData();
    }

    //初始化
    public void initData() {
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        // Defaults to "" when nothing is stored; Gson parses an empty string to null, which leaves
        // collect null and makes convert skip the friend check.
        String state = preferencesState.getString("state", "");
        collect = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());//解析出用户数据对象
    }

    //标签点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wdgz_ll:
                yhv.setVisibility(View.INVISIBLE);
                wdgzv.setVisibility(View.VISIBLE);
                type = 0;
                // Reruns the stored keyword under the new type, restarting at page 1.
                onSearch(searchKey);//重新查询
                break;
            case R.id.yh_ll:
                yhv.setVisibility(View.VISIBLE);
                wdgzv.setVisibility(View.INVISIBLE);
                type = 1;
                onSearch(searchKey);//重新查询
                break;
        }
    }

    @Override
    public void onRightClick() {
    }

    //默认搜索方法
    @Override
    public void onSearch(String searchKey) {
        // Kept so that tab switches and later pages reuse the same keyword.
        this.searchKey = searchKey;
        //刷新
        commonAdapter = null;
        list = null;
        page = 1;
        // Clears a no-more-data state left by the previous search.
        refreshLayout.setNoMoreData(false);
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("type", "" + type);
        param.put("word", searchKey);
        param.put("page", "" + page);
        Log.i("搜索好友的参数", new Gson().toJson(param));
        // Tagged with the type; OnSucceed handles only responses for the tab shown now.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/search", param, type, this, this);
    }

    //网络请求返回结果
    @Override
    public void OnSucceed(int what, Map data) {
        if (what == type) {
            page++;
            if (commonAdapter == null) {
                // Read only from the first page of a search and used by onLoadMore as the stopping
                // point.
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                list = new ArrayList<>();
                list.addAll((List<Map>) data.get("data"));

                commonAdapter = new CommonAdapterPack<Map>(this, R.layout.item_user, list) {
                    // A single field shared by all rows: convert overwrites it with each bound
                    // row's button, and onClick sets it to the tapped one so HttpCall restyles
                    // that button.
                    private Button gzBtn;

                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        RoundedImageView userTxRiv = holder.getView(R.id.user_tx_riv);
                        TextView userNameTv = holder.getView(R.id.user_name_tv);
                        TextView phoneTv = holder.getView(R.id.phone_tv);

                        // An empty avatar skips the image load.
                        String avatar = map.get("avatar").toString();
                        if (!StringUtil.isEmpty(avatar)) {
                            //加载图片
                            Glide.with(getBaseContext())
                                    .load(avatar)
                                    .into(userTxRiv);
                        }
                        userNameTv.setText(map.get("nickname").toString());
                        phoneTv.setText(map.get("phone").toString());

                        this.gzBtn = holder.getView(R.id.gz_btn);

                        // The row id, converted by stringToInt, is looked up in the stored friend
                        // ids; a match gives a disabled grey button on either tab.
                        if (collect != null && collect.getFriends().contains(StringUtil.stringToInt(map.get("id").toString()))) {
                            this.gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                            this.gzBtn.setEnabled(false);
                            this.gzBtn.setVisibility(View.VISIBLE);
                        } else if (type.equals(1)) {
                            this.gzBtn.setBackgroundResource(R.drawable.bg_circle_min_sys_button);
                            this.gzBtn.setEnabled(true);
                            this.gzBtn.setVisibility(View.VISIBLE);
                            // The id string stored here is read back in onClick when the button is
                            // tapped.
                            this.gzBtn.setTag(map.get("id").toString());
                            this.gzBtn.setOnClickListener(this);
                        } else {
                            // GONE removes the button from the row layout, so on the follows tab
                            // non-friends show no button.
                            this.gzBtn.setVisibility(View.GONE);
                        }
                    }

                    //关注按钮添加好友
                    @Override
                    public void onClick(View v) {
                        // The base adapter's own click handling runs first.
                        super.onClick(v);
                        switch (v.getId()) {
                            case R.id.gz_btn:
                                dialog.show();
                                gzBtn = (Button) v;
                                // The tag string is normalised through stringToInt before it is
                                // sent.
                                String id = StringUtil.stringToInt(v.getTag().toString()).toString();

                                Map<String, String> param = new HashMap<>();
                                param.put("firend_id", id);
                                // HttpCall receives this response, so it never reaches the
                                // activity's OnSucceed and does not advance page.
                                NoHttpUtil.sendHttpForJsonPost("/api/chat/add_friend", param, 0, mContext, new HttpCall());
                                break;
                        }
                    }

                    // A new instance handles each add request, keeping the reply apart from the
                    // activity's paging callbacks.
                    class HttpCall implements HttpListner {

                        @Override
                        public void OnSucceed(int what, Map data) {
                            if (what == 0) {
                                // Disabling the button prevents a second add for the same user.
                                gzBtn.setBackgroundResource(R.drawable.bg_circle_gray);
                                gzBtn.setEnabled(false);
                                ToastUtil.showMsg(getBaseContext(), "添加成功");
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {

                        }

                        @Override
                        public void onFinish(int what) {
                            // Hides the dialog shown when the button was tapped.
                            dialog.hide();
                        }
                    }

                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            } else {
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
        // Only load-more needs stopping, because pull-down refresh is disabled in onCreate.
        dialog.hide();
        refreshLayout.finishLoadMore();//取消刷新
    }

    //加载更多方法
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With lastPage 2: page is 2 after the first page arrives, so one more request is made;
        // page then becomes 3 and the list is marked complete.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog's window as the activity is destroyed.
        if (dialog != null) dialog.dismiss();
    }
}
