/*
 * Shows a paged list of videos in a RecyclerView, with pull-to-refresh and load-more, fetched by
 * POST from the video_list endpoint. onCreateView builds the view and the request map once and
 * starts the first load. getData sends the current page, and OnSucceed either builds the adapter
 * from the first reply or appends later pages, advancing page after each reply. A refresh clears
 * the adapter and list so the next reply rebuilds them. Tapping a row opens the video details
 * screen for a result, and onActivityResult writes the returned "browse" value into that row's
 * "version".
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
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

public class CommonDataFragment7 extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {

    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    private View inflate;
    /**
     * Rows as raw maps from the reply. The adapter holds this same list, so later pages must be
     * appended here, not into a new list.
     */
    private List<Map> list;
    private CommonAdapter<Map> commonAdapter;
    /**
     * Position of the row last opened; onActivityResult uses it to pick the row to update.
     */
    private Integer cIndex;
    /**
     * Next page to request. It starts at 1 and goes up by one on every successful reply.
     */
    private Integer page = 1;
    /**
     * Total page count, read from "last_page" only when the adapter is built from a first reply.
     */
    private Integer lastPage;
    private Map<String, String> param;

    public static CommonDataFragment7 newInstance(String index) {
        Bundle args = new Bundle();
        args.putString("index", index);
        CommonDataFragment7 fragment = new CommonDataFragment7();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate survives view recreation, so inflating, binding, listener setup and the first
        // load happen once per fragment instance. Later calls return the same view.
        if (inflate == null) {
            System.out.println("进入视频");
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment7, container, false);
            ButterKnife.bind(this, inflate);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // param is built once here and reused by every getData call, which sets its page.
            param = new HashMap<>();
            param.put("page", "1");
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            getData();
        }
        return inflate;
    }

    public void getData() {
        Gson gson = new Gson();
        // Example: after two successful replies page is 3, so this request asks for page "3".
        param.put("page", page.toString());
        Log.i("查询视频参数", gson.toJson(param));
        // Request code 0 is the only code OnSucceed handles, and onFinish ends both the refresh
        // and the load-more animation.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/video_list", param, 0, getActivity(), this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Relies on lastPage having been set by an earlier successful response; page is the next
        // page to ask for.
        if (page > lastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        System.out.println("上拉加载....");
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // A null adapter sends the next reply down OnSucceed's first-reply path, which creates a
        // new list, reads lastPage again and sets a new adapter.
        commonAdapter = null;
        list = null;
        getData();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            List ls = (List) data.get("data");
            // Incremented before the branch. After the first reply page is already 2, ready for
            // the next load-more.
            page++;
            if (commonAdapter == null) {
                list = new ArrayList<>();
                list.addAll(ls);
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                commonAdapter = new CommonAdapter<Map>(getActivity(), R.layout.item_infomation3, list) {
                    @Override
                    protected void convert(ViewHolder holder, final Map map, int position) {
                        holder.getView(R.id.one_rl).setVisibility(View.VISIBLE);
                        View view = holder.getView(R.id.one_rl);
                        ImageView videoIv = holder.getView(R.id.video_iv);
                        GlideUtil.setImage(getActivity(), map.get("image").toString(), videoIv);
                        // The row id is kept as the view's tag and parsed back to a long when the
                        // row is clicked.
                        view.setTag(map.get("id").toString());
                        TextView titleTv = holder.getView(R.id.title_tv);
                        titleTv.setText(map.get("title").toString());
                        Map user = (Map) map.get("user");
                        // Avatar and nickname are set only when the row has a "user" map.
                        if (user != null) {
                            RoundedImageView userTxIv = holder.getView(R.id.user_tx_iv);
                            Glide.with(getActivity()).load(user.get("avatar").toString()).into(userTxIv);
                            TextView userNameTv = holder.getView(R.id.user_name_tv);
                            userNameTv.setText(user.get("nickname").toString());
                        }
                        TextView commentNumTv = holder.getView(R.id.comment_num_tv);
                        // The "version" value is parsed to an int and shown as the comment count.
                        commentNumTv.setText(StringUtil.stringToInt(map.get("version").toString()) + "");
                        view.setTag(R.id.id_index, position); // 角标索引
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                intent.putExtras(bundle);
                                // Saved so the result can be written back to the row that was
                                // opened.
                                cIndex = (Integer) view.getTag(R.id.id_index);
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            } else {
                list.addAll(ls);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            String browse = data.getStringExtra("browse");
            // The returned string replaces the row's "version", and after the notify convert shows
            // it as the new count.
            list.get(cIndex).put("version", browse);
            commonAdapter.notifyDataSetChanged();
        }
    }
}
