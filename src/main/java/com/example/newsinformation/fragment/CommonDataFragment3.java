/*
 * Shows one topic's article feed, with a banner on top and a list of articles below. A GET request
 * tagged 0 fetches the topic named by the "id" argument. OnSucceed turns the "roll" entries into
 * the banner and the "list" entries into a new RecyclerView adapter. Tapping a row opens
 * ArticleActivity and records the row position in cIndex. When that screen returns,
 * onActivityResult adds one to that row's stored click count and redraws the list. Pull-to-refresh
 * sends the same request again; the list has no further pages.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.plug.MyBanner;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonDataFragment3 extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Root view kept across view re-creation. Inflation, binding and the first request run only
     * while it is null, so returning to the fragment does not reload it.
     */
    private View inflate;
    private String id;
    private CommonAdapter commonAdapter;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.infomations_rv)
    RecyclerView infomationsRv;
    private List<Map> roll;
    /**
     * Backing list of the current adapter. It is replaced on every successful load and indexed by
     * cIndex in onActivityResult.
     */
    private List<Map> list;
    /**
     * Adapter position of the row most recently opened. It stays null until a row is tapped.
     */
    private Integer cIndex;

    /**
     * The id is kept in the arguments and read back in onCreateView, where it becomes the topic
     * query parameter.
     */
    public static CommonDataFragment3 newInstance(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        CommonDataFragment3 fragment = new CommonDataFragment3();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment3, container, false);
            ButterKnife.bind(this, inflate);
            id = getArguments().getString("id");
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // Stays in the loading state until OnSucceed sets SUCCESS or onFailed sets ERROR.
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            getData();
        }
        return inflate;
    }

    public void getData() {
        // Tag 0 is the only value OnSucceed handles. Replies go back to this fragment's
        // HttpListner methods.
        NoHttpUtil.sendHttpForJsonGet("/api/Article/index/topic?id="+id,0,getActivity(),this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The endpoint has no paging, so every pull-up ends at once as having no more data.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshing repeats the full request. On success the banner and the adapter are built
        // again from scratch.
        getData();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what==0){
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            roll=(List<Map>) data.get("roll");

            List<String> banner=new ArrayList<>();
            List<String> title=new ArrayList<>();
            // Builds two parallel lists, so index i in banner and title comes from the same roll
            // entry. For example, three roll entries give three images and three captions. Every
            // entry needs both "image" and "title".
            for (int i=0;i<roll.size();i++){
                banner.add(roll.get(i).get("image").toString());
                title.add(roll.get(i).get("title").toString());
            }
            MyBanner myBanner=new MyBanner();
            myBanner.initBanner(banner,inflate,title,roll,getActivity());
            list=(List<Map>)data.get("list");
            // A new adapter over the freshly received list is created on every success. Any
            // earlier adapter and its list are dropped.
            commonAdapter=new CommonAdapter<Map>(getActivity(),R.layout.item_infomation2,list) {
                @Override
                protected void convert(ViewHolder holder, Map map, int position) {
                    ImageView zxIv = holder.getView(R.id.zx_iv);
                    Glide.with(getActivity()).load(map.get("image")).into(zxIv);
                    TextView titleTv = holder.getView(R.id.title_tv);
                    titleTv.setText(map.get("title").toString());
                    TextView jjTv = holder.getView(R.id.jj_tv);
                    jjTv.setText(map.get("brief").toString());
                    TextView llTv = holder.getView(R.id.ll_tv);
                    // The click value is turned into an int before display, so a value such as
                    // "12.0" would show as the integer from StringUtil.stringToInt.
                    llTv.setText(StringUtil.stringToInt(map.get("click").toString())+"");
                    LinearLayout contextLine = holder.getView(R.id.context_line);
                    // The default tag holds the article id and the id_index tag holds the
                    // position. The click handler reads both back from the view.
                    contextLine.setTag(map.get("id").toString());
                    contextLine.setTag(R.id.id_index,position);
                    contextLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ArticleActivity.class);
                            String tag = v.getTag().toString();
                            long articleId = StringUtil.stringToLong(tag);
                            Bundle bundle=new Bundle();
                            bundle.putLong("id",articleId);
                            intent.putExtras(bundle);
                            // Request code 0 is the one onActivityResult checks. cIndex is set
                            // after the launch call but before the result can arrive.
                            startActivityForResult(intent,0);
                            cIndex = (Integer) v.getTag(R.id.id_index);
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
            infomationsRv.setLayoutManager(layoutManager);
            infomationsRv.setAdapter(commonAdapter);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        System.out.println("请求失败");
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        System.out.println("请求完成");
        // Ends the pull-to-refresh animation once the request completes.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so simply coming back from the article adds one view.
        if (requestCode==0){
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            click=click+1;
            // The count is stored back as text ending in ".0". For example, if stringToInt gives
            // 12, the entry becomes "13.0".
            list.get(cIndex).put("click",click+".0");
            commonAdapter.notifyDataSetChanged();
        }
    }
}
