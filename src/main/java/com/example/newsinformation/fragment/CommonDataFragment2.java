/*
 * Shows one topic page. getData requests the topic endpoint for the id given to newInstance, and
 * OnSucceed fills a header with one banner view per roll entry and a RecyclerView with the list
 * entries. Header banners open ArticleActivity with startActivity. List rows use
 * startActivityForResult with request code 0 and store their position in cIndex, and
 * onActivityResult then adds one to that entry's click count and redraws. Pull-to-refresh clears
 * the header and reloads, and load-more is turned off at once.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.OSUtil;
import com.example.newsinformation.utils.ScaleUtils;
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

import java.util.List;
import java.util.Map;

public class CommonDataFragment2 extends Fragment implements OnRefreshListener,OnLoadMoreListener, HttpListner {

    /**
     * Package-private so that CommonDataFragment2_ViewBinding can assign these views. They are
     * null before bind and again after onDestroy unbinds.
     */
    SmartRefreshLayout refreshLayout;
    LinearLayout topLl;
    LinearLayout infomationsLl;
    RecyclerView infomationsRv;              //主体信息
    LoadDataLayout loadDataLayout;              //加载情况
    private Unbinder unbinder;
    private View inflate;
    private String id;
    private List<Map> roll;
    /**
     * Kept as fields because onActivityResult edits list and redraws through commonAdapter after
     * the reply handler has returned.
     */
    private List<Map> list;
    /**
     * Set in a list row's click handler and read in onActivityResult.
     */
    private Integer cIndex;                 //公用adapter中的位置
    private CommonAdapter<Map> commonAdapter;
    /**
     * The screen width is read once in onCreateView and is used to size the header banners.
     */
    private int width;
    private int height;

    /**
     * The id is logged and stored under key "id"; getData appends it to the topic URL.
     */
    public static CommonDataFragment2 newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        Log.i("当前id",id);
        CommonDataFragment2 fragment = new CommonDataFragment2();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first request happen once per fragment instance, and later calls
        // return the same view.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment2, container, false);
            unbinder = ButterKnife.bind(this, inflate);
            id = getArguments().getString("id");
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            System.out.println("CommonDataFragment2执行了");
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            width = OSUtil.getScreenWidth(getActivity());
            height = OSUtil.getScreenHeight(getActivity());
            getData();
        }
        return inflate;
    }

    public void getData(){
        // The id is concatenated straight into the query, so a null id produces "id=null".
        NoHttpUtil.sendHttpForJsonGet("/api/Article/index/topic?id=" + id, 0, getActivity(), this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets every bound view field back to null.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // OnSucceed appends header views to topLl, so they are cleared first; without this, each
        // refresh would add another copy of the banners.
        topLl.removeAllViews();
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The topic arrives in one response, so there is no further page to load.
        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            //正常显示内容
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            //获取专栏的广播信息
            roll = (List<Map>) data.get("roll");

            // Each roll entry becomes an item_infomation view showing only its ad block, followed
            // by a spacer, so n entries add 2n children to topLl.
            for (int i = 0; i < roll.size(); i++) {
                View infomation = LayoutInflater.from(getActivity()).inflate(R.layout.item_infomation, null);
                View intervalY = LayoutInflater.from(getActivity()).inflate(R.layout.item_interval_y, null);
                LinearLayout advertising2Line = infomation.findViewById(R.id.advertising2_line);
                ImageView ggIv = infomation.findViewById(R.id.gg_iv);
                //设置宽高
                RelativeLayout imgContentRl = infomation.findViewById(R.id.img_content_rl);
                // Integer division drops the remainder before scaling: a width of 1080 gives 108 ×
                // 9 = 972, and 1085 gives the same.
                int w = width/10*9;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ScaleUtils.dip2px(getActivity(), 200));
                imgContentRl.setLayoutParams(params);

                GlideUtil.setImage(getActivity(), roll.get(i).get("image").toString(), ggIv);
                TextView bottomHintTv = infomation.findViewById(R.id.bottom_hint_tv);
                bottomHintTv.setText(roll.get(i).get("title").toString());
                advertising2Line.setVisibility(View.VISIBLE);
                // The id is stored as a String, and toArticle converts it back to long.
                advertising2Line.setTag(roll.get(i).get("id").toString());
                advertising2Line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toArticle(view);
                    }
                });
                View dividingV = infomation.findViewById(R.id.dividing_v);
                dividingV.setVisibility(View.GONE);
                topLl.addView(infomation);
                topLl.addView(intervalY);
            }
            //获取信息列表
            list = (List<Map>) data.get("list");
            // The list must be non-null. onActivityResult edits the maps in this same list and
            // then calls notifyDataSetChanged on this adapter.
            commonAdapter = new CommonAdapter<Map>(getActivity(),R.layout.item_infomation2,list) {
                @Override
                protected void convert(ViewHolder holder, Map map, int position) {
                    ImageView zxIv = holder.getView(R.id.zx_iv);
                    GlideUtil.setImage(getActivity(), map.get("image").toString(), zxIv);
                    TextView titleTv = holder.getView(R.id.title_tv);
                    titleTv.setText(map.get("title").toString());
                    TextView jjTv = holder.getView(R.id.jj_tv);
                    jjTv.setText(map.get("brief").toString());
                    TextView llTv = holder.getView(R.id.ll_tv);
                    llTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                    LinearLayout contextLine = holder.getView(R.id.context_line);
                    contextLine.setTag(map.get("id").toString());
                    // A second tag under R.id.id_index holds the adapter position next to the id
                    // tag, so one view carries both values.
                    contextLine.setTag(R.id.id_index,position);
                    contextLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ArticleActivity.class);
                            long id = StringUtil.stringToLong(view.getTag().toString());
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", id);
                            intent.putExtras(bundle);
                            // onActivityResult matches request code 0 to update the count.
                            startActivityForResult(intent,0);   //请求数为0
                            // Storing cIndex after the start call still works, because the result
                            // is delivered later, after this handler has returned.
                            cIndex = (int) view.getTag(R.id.id_index);
                        }
                    });



                }

            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            infomationsRv.setLayoutManager(layoutManager);
            infomationsRv.setAdapter(commonAdapter);

        }
    }

    /**
     * Opens ArticleActivity with the id from the tapped header view's String tag, converted by
     * StringUtil.stringToLong and sent under key "id".
     */
    public void toArticle(View view){
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        long id = StringUtil.stringToLong(view.getTag().toString());
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onFailed(int what, Response response) {
        System.out.println("请求失败");
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        System.out.println("请求完成");
        // Ends the refresh animation whether the request succeeded or failed.
        refreshLayout.finishRefresh();
    }
    /*
     * @Method 修改浏览的ll数量
     * @Param requestCode请求码、resultCode响应码、data参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, including a cancelled return, and cIndex must already be set by
        // a row tap. If the stored count converts to 41, 41 + 1 is added before ".0" is appended,
        // giving "42.0".
        if (requestCode == 0){
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            list.get(cIndex).put("click",click+1+".0");
            commonAdapter.notifyDataSetChanged();
        }
    }
}
