/*
 * Shows a paged, refreshable list of rule articles for the category id passed in the arguments.
 * getData() posts the current page with request code 0. The first reply builds the list, adapter
 * and linear layout, and later replies append to the same list. Pull-to-refresh resets the page
 * and drops the adapter, so the next reply rebuilds everything. Tapping a row opens
 * ArticleActivity with request code 0 and remembers the row in cIndex. When that activity returns,
 * the row's click count is raised locally.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

public class RegulatoryFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.zc_rv)
    RecyclerView zcRv;
    private View inflate;
    /**
     * 1-based page number. Only onLoadMore advances it, and refresh() sets it back to 1.
     */
    private Integer page = 1;    //当前页
    /**
     * Stays null until the first list reply parses last_page. refresh() does not clear it, so a
     * reload keeps the earlier total until the new reply arrives.
     */
    private Integer lastPage;    //总页数
    private Gson gson = new Gson();
    private String id;
    private List<Map> list;
    private CommonAdapter<Map> commonAdapter;
    /**
     * Adapter position of the last tapped row, taken from that row's id_index tag. It is null
     * until a row is tapped, and onActivityResult uses it to find the map to update.
     */
    private Integer cIndex;
    /**
     * The category id travels in the arguments Bundle, which the framework restores together with
     * the fragment. onCreateView reads it from there.
     */
    public static RegulatoryFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        RegulatoryFragment fragment = new RegulatoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inflated view is cached in inflate, so when the view is requested again the same view
     * comes back with no new listeners and no new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //用于当Fragment第一次创建时候
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_regulatory, container, false);
            ButterKnife.bind(this, inflate);
            // The id must be read before getData(), because getData() sends it as a request
            // parameter.
            id = getArguments().getString("id");
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            getData();
        }
        return inflate;
    }

    /**
     * Sends the category id and page as strings with request code 0, which routes the reply to
     * case 0 of OnSucceed. For example, id "5" on page 2 posts {"id":"5","page":"2"}.
     */
    public void getData(){
        Map<String, String> param = new HashMap<>();
        param.put("id",id);
        param.put("page",page+"");
        Log.i("查询政策规章参数",gson.toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/rule_list", param, 0, getActivity(), this);
    }
    @Override
    public void OnSucceed(int what, Map t) {
        switch (what) {
            case 0:
                //获取列表
                if (commonAdapter == null) {
                    // The first-page branch builds a fresh list from the reply's data entries.
                    // Later pages are appended to this same list.
                    list = new ArrayList<>();
                    list.addAll((List<Map>) t.get("data"));
                    lastPage = StringUtil.stringToInt(t.get("last_page").toString());
                    commonAdapter = new CommonAdapter<Map>(getActivity(), R.layout.item_infomation2, list) {
                        @Override
                        protected void convert(ViewHolder holder, Map map, int position) {
                            ImageView zxIv = holder.getView(R.id.zx_iv);
                            zxIv.setVisibility(View.GONE);
                            //标题
                            TextView titleTv = holder.getView(R.id.title_tv);
                            titleTv.setText(map.get("title").toString());
                            //简介
                            TextView jjTv = holder.getView(R.id.jj_tv);
                            jjTv.setText(map.get("brief").toString());
                            //点击量
                            TextView llTv = holder.getView(R.id.ll_tv);
                            // The click value goes through StringUtil.stringToInt before it is
                            // shown, which is the same conversion onActivityResult uses when it
                            // reads the value back.
                            llTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                            //详情
                            LinearLayout contextLine = holder.getView(R.id.context_line);
                            // Both tags are set on every bind because rows are recycled, so a
                            // reused row always carries its current item's article id and
                            // position.
                            contextLine.setTag(map.get("id").toString());
                            contextLine.setTag(R.id.id_index,position);
                            contextLine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                                    // The untagged value is the article id string, parsed to a
                                    // long for ArticleActivity's "id" extra.
                                    long articleId = StringUtil.stringToLong(v.getTag().toString());
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", articleId);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 0);
                                    cIndex = (Integer) v.getTag(R.id.id_index);
                                }
                            });
                        }
                    };
                    // The layout manager and adapter are attached only when an adapter is created.
                    // After a refresh, the new adapter replaces the old one here.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    zcRv.setLayoutManager(layoutManager);
                    zcRv.setAdapter(commonAdapter);
                }else{
                    // Each later page is appended, and the whole list is redrawn.
                    list.addAll((List<Map>) t.get("data"));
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
        // Both indicators are finished whichever action started the request, so the first load,
        // load-more and refresh all share this one method.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /*上拉加载*/
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With lastPage 3, a pull on page 2 moves to page 3 and requests it. The next pull finds 3
        // not below 3 and marks that there is no more data.
        if (lastPage == null) {
            refreshlayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page < lastPage) {
            page++;
            getData();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    /*下拉刷新*/
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }
    public void refresh(){
        // Nulling the adapter makes the next OnSucceed take the first-page branch and replace the
        // list. The old adapter stays on screen until that reply arrives.
        page = 1;
        commonAdapter = null;
        list = null;
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the activity started with code 0 adds a
        // click.
        if (requestCode == 0 && commonAdapter != null) {
            // Counts the visit locally for request code 0 without asking the server. A click of 4
            // is stored back as "5.0". While a refresh reloads the list, its reply brings the count.
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            list.get(cIndex).put("click",(click+1+".0"));
            commonAdapter.notifyDataSetChanged();
        }
    }
}
