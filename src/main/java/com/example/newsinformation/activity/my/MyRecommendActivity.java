/*
 * Lists the users returned by the inviter info endpoint, paged, with pull-to-refresh and
 * load-more. getData posts the page number to that endpoint. OnSucceed reads the follow object and
 * converts its data array into User objects. On the first response it also records last_page and
 * builds the adapter; later responses append to the list and notify. onLoadMore uses page and
 * lastPage to fetch the next page or report the end, and onRefresh clears list and adapter so the
 * next response starts over.
 */
package com.example.newsinformation.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class MyRecommendActivity extends BaseHeadActivity implements HttpListner,OnRefreshListener,OnLoadMoreListener {

    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * page is the next page to request and rises after each success. lastPage stays null until the
     * first response arrives.
     */
    private Integer page = 1,lastPage;
    /**
     * Null until the first response and again after onRefresh. It is created only inside
     * OnSucceed.
     */
    private List<User> list;
    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_recommend);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true, R.color.colorWhite);
        setTitle("我的推荐");
        setFanHuiImage(R.drawable.ic_fanhuihei);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        this.getData();
    }

    public void getData(){
        // The parameter map holds a single entry: the page number as text.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/inviter_info",java.util.Collections.singletonMap("page", "" + page),0,this,this);
    }


    @SuppressLint("CheckResult")
    @Override
    public void OnSucceed(int what, Map map) {
        Gson gson = new Gson();
        if(what == 0){
            Map follow = (Map) map.get("follow");
            // page rises before parsing, so a load of page 1 leaves it at 2.
            page++;
            if(commonAdapter==null){
                // The data array arrives as generic maps. Serializing it back to JSON and parsing
                // it with a TypeToken yields typed User objects.
                list = gson.fromJson(gson.toJson(follow.get("data")),
                        new TypeToken<List<User>>() {}.getType());
                // lastPage is only set here, on the first load, and bounds later load-more calls.
                lastPage = StringUtil.stringToInt(follow.get("last_page").toString());
                commonAdapter = new CommonAdapter<User>(MyRecommendActivity.this,R.layout.item_recommend,list) {
                    @Override
                    protected void convert(ViewHolder holder, User user, int position) {
                        RoundedImageView txRiv = holder.getView(R.id.tx_riv);
                        TextView nameTv = holder.getView(R.id.name_tv);
                        TextView phoneTv = holder.getView(R.id.phone_tv);
                        TextView dateTv = holder.getView(R.id.date_tv);
                        //设置数据
                        if(user.getAvatar()!=null&&!"".equals(user.getAvatar())){
                            Glide.with(getBaseContext()).load(user.getAvatar()).into(txRiv);
                        }
                        nameTv.setText(user.getNickname());
                        phoneTv.setText(user.getPhone());
                        // add_time goes to stampToStringYmd to produce the displayed date.
                        dateTv.setText(DateUtil.stampToStringYmd(user.getAdd_time()));
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            }else{
                // Later pages are parsed the same way and appended to the list the adapter already
                // holds.
                List<User> sl = gson.fromJson(gson.toJson(follow.get("data")),
                        new TypeToken<List<User>>() {}.getType());
                list.addAll(sl);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // getData serves both refresh and load-more, so both indicators are finished whichever one
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if(lastPage == null){
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        }else if(page<=lastPage){
            getData();
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Nulling list and adapter sends the next response down the first-load branch. That branch
        // parses page 1 again, rereads last_page and attaches a new adapter.
        page=1;
        list = null;
        commonAdapter = null;
        getData();
    }
}
