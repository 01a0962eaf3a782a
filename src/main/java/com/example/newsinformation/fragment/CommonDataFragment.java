/*
 * Shows a news feed. On creation it requests the index endpoint with request code 0 and, in the
 * same initData call, posts the value from EquipmentUtil.getIMEI under key imei to an activation
 * endpoint with request code 1. Replies come back to this fragment as the HttpListner, and only
 * code 0 is drawn: its roll, top, finance_roll, finance_new and adv lists become a banner and one
 * mixed RecyclerView list. Pull-to-refresh repeats initData, load-more is shut off the first time
 * it fires, and taps on headline, ordinary and zone rows open ArticleActivity with the row's id.
 */
package com.example.newsinformation.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.plug.MyBanner;
import com.example.newsinformation.utils.EquipmentUtil;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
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

/**
 * Registers itself as the refresh, load-more and HTTP listener, so the requests sent by initData
 * report back through OnSucceed, onFailed and onFinish.
 */
public class CommonDataFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {

    private Unbinder unbinder;
    private View inflate;
    /**
     * These view fields are package-private and are used only after ButterKnife.bind in
     * onCreateView has run; before that they are null.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView zxRv;
    LoadDataLayout loadDataLayout;
    TextView hintUpdateTv;
    LinearLayout contextLine;
    private Integer cIndex;


    //重写Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Messages are not acted on. The handler serves only to post the delayed slide-up Runnable
        // in showDataUpdataHint, on the Looper of the thread that built the fragment.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Stores the id under key "id" in the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static CommonDataFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CommonDataFragment fragment = new CommonDataFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first load happen only once per fragment instance. Later calls return
        // the kept view, so the list already loaded is reused rather than fetched again.
        if(inflate==null){
            inflate = inflater.inflate(R.layout.fragment_common_data, container, false);
            unbinder = ButterKnife.bind(this, inflate);
            String index = getArguments().getString("index");
            System.out.println("CommonDataFragment执行");
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // The loading state stays until OnSucceed sets SUCCESS or onFailed sets ERROR.
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            initData();

        }

        return inflate;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reissues both requests. onFinish ends the refresh animation, and a successful feed reply
        // replaces the banner and the whole adapter instead of merging into them.
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The whole feed arrives in one index response with no paging parameter, so there is never
        // a next page to fetch.
        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

    }

    /**
     * 初始化数据
     */
    public void initData(){
        // Request code 0 marks the feed reply, and OnSucceed draws only this code.
        NoHttpUtil.sendHttpForJsonGet("/api/Article/index/index", 0, getActivity(), this);
        // Called straight after the feed request is queued, so every refresh also sends the
        // activation post again.
        getEquipmentInfo();
    }

    /*
     * 获取设备唯一标识码
     */
    public void getEquipmentInfo(){
        // The activation post is inside the same try block as the EquipmentUtil calls, so any
        // exception from them skips the post and is only logged.
        try {
            String TAG = "系统参数：";
            Log.i(TAG, "手机厂商：" + EquipmentUtil.getDeviceBrand() );
            Log.i(TAG, "手机型号：" + EquipmentUtil.getSystemModel() );
            Log.i(TAG, "手机当前系统语言：" + EquipmentUtil.getSystemLanguage());
            Log.i(TAG, "Android系统版本号：" + EquipmentUtil.getSystemVersion());
            Log.i(TAG, "手机设备名：" + EquipmentUtil.getSystemDevice());
            Log.i(TAG, "主板名：" + EquipmentUtil.getDeviceBoand());
            Log.i(TAG, "手机厂商名：" + EquipmentUtil.getDeviceManufacturer());
            Log.i(TAG, "IMEI：" + EquipmentUtil.getIMEI(getActivity()));
            Map<String, String> param = new HashMap<String, String>();
            param.put("imei", EquipmentUtil.getIMEI(getActivity()));
            // This reply arrives with code 1, which OnSucceed ignores; onFinish still calls
            // finishRefresh for it.
            NoHttpUtil.sendHttpForJsonPost("/api/index/active", param, 1, getActivity(), this);
        }catch (Exception e){
            Log.i("CommonDataFragment","获取设备唯一标识码错误，不访问保存接口");
        }
    }

    /**
     * 提示更新
     */
    public void showDataUpdataHint(){
        // Slides hintUpdateTv and contextLine down 70 px in 500 ms, then slides them back up by 70
        // px. When each slide ends, AnimationListener sets the hint's layout params so it stays
        // where the slide left it.
        AnimationSet aSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 70);
        translateAnimation.setAnimationListener(new AnimationListener(1));
        translateAnimation.setDuration(500); // 执行事件
        aSet.addAnimation(translateAnimation);
        hintUpdateTv.startAnimation(aSet);
        contextLine.startAnimation(aSet);
        // The delay counts from this call, not from the end of the first slide, so the hint rests
        // in place for 2000 − 500 = 1500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationSet aSet = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -70);
                // Code 2 makes onAnimationEnd apply the hidden layout with a -70 top margin.
                translateAnimation.setAnimationListener(new AnimationListener(2));
                translateAnimation.setDuration(500); // 执行事件
                aSet.addAnimation(translateAnimation);
                hintUpdateTv.startAnimation(aSet);
                contextLine.startAnimation(aSet);
            }
        }, 2000); // 2秒后执行上滑动画
    }

    @Override
    public void OnSucceed(int what, Map data) {
        // Only the feed reply (code 0) is drawn; the activation reply (code 1) falls through with
        // nothing done.
        if (what == 0) {
            //正常显示内容
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            MyBanner myBanner = new MyBanner();
            //获取banner里面的图片
            List<Map> list =  (List<Map>)data.get("roll");
            List<String> banners = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                banners.add(list.get(i).get("image").toString());
            }
            myBanner.initBanner(banners, inflate, null, list, getActivity());
            //获取头条信息，并标记为头条
            List<Map> top = (List<Map>) data.get("top");
            for (int i = 0; i < top.size(); i++) {
                // convert tests only for the presence of is_zd to draw a row as a headline; the
                // value 1 itself is never read.
                top.get(i).put("is_zd", 1);
            }
            List<Map> financeRoll = (List<Map>) data.get("finance_roll");
            List<Map> financeNew = (List<Map>) data.get("finance_new");
            List<Map> advs = (List<Map>) data.get("adv");
            List<Object> zxListData = new ArrayList<>();
            zxListData.addAll(top);
            // finance_roll is added as one element, not spread out, so the whole list becomes a
            // single zone row drawn by the List branch of convert.
            zxListData.add(financeRoll);
            zxListData.addAll(financeNew);
            //每隔5条资讯插入一条广告
            int j = 0;
            // The list grows as ads are inserted, so i runs over the grown list: with 10 entries
            // and 3 ads, ads land at index 5 and 11 (five entries apart) and ad2 goes to the end.
            for (int i = 0; i < zxListData.size(); i++) {
                if(i%6==5 && advs.size()>j) {
                    zxListData.add(i,advs.get(j));
                    j++;
                }
            }
            //剩余的广告追加到末尾
            for (; advs.size()>j ; j++) {
                zxListData.add(advs.get(j));
            }
            //设置资讯数据
            CommonAdapter<Object> zxListAdapter = new CommonAdapter<Object>(getActivity(),R.layout.item_infomation,zxListData){

                @Override
                protected void convert(ViewHolder holder, Object o, int i) {
                    // Entry type is decided by content: a List is the zone block, a Map with is_zd
                    // is a headline, a Map with ap_id is an ad, and anything else is an ordinary
                    // item. A reused row is first cleared of what it showed before.
                    holder.getView(R.id.advertising1_line).setVisibility(View.GONE);
                    holder.getView(R.id.advertising2_line).setVisibility(View.GONE);
                    holder.getView(R.id.advertising3_line).setVisibility(View.GONE);
                    holder.getView(R.id.zd_btn).setVisibility(View.VISIBLE);
                    ((LinearLayout) holder.getView(R.id.news_list_ll)).removeAllViews();
                    if (o instanceof List) {        //专区
                        List<Map> mapList = (List<Map>) o;
                        LinearLayout advertising3line = holder.getView(R.id.advertising3_line);
                        advertising3line.setVisibility(View.VISIBLE);
                        LinearLayout newsListLl = holder.getView(R.id.news_list_ll);
                        for (int i1 = 0; i1 < mapList.size(); i1++) {
                            // Each zone entry gets a freshly inflated sub-row, and its id tag is
                            // what toArticle reads back on a tap.
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_infomation_item_list, null);
                            ImageView zxItemIv = inflate.findViewById(R.id.zx_item_iv);
                            GlideUtil.setImage(getActivity(), mapList.get(i1).get("image").toString(), zxItemIv);
                            TextView zxItemTv = inflate.findViewById(R.id.zx_item_tv);
                            zxItemTv.setText(mapList.get(i1).get("title").toString());
                            inflate.setTag(mapList.get(i1).get("id"));
                            inflate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toArticle(view);
                                }
                            });
                            newsListLl.addView(inflate);
                            // Spacers go only between entries: three entries give entry, gap,
                            // entry, gap, entry.
                            if (i1 != mapList.size() - 1) {
                                View interval = LayoutInflater.from(mContext).inflate(R.layout.item_interval_y, null);
                                newsListLl.addView(interval);
                            }
                        }
                    } else {                            //普通的资讯
                        Map map = (Map) o;
                        // A headline shows zd_btn. Only the ordinary branch hides it.
                        if (map.get("is_zd") != null) { //头条   item1
                            LinearLayout advertising1line = holder.getView(R.id.advertising1_line);
                            advertising1line.setVisibility(View.VISIBLE);
                            TextView titleTv = holder.getView(R.id.title_tv);
                            TextView llTv = holder.getView(R.id.ll_tv);
                            ImageView zxIv = holder.getView(R.id.zx_iv);
                            titleTv.setText(map.get("title").toString());
                            String ll = map.get("click").toString();
                            // click must contain a '.'. For example "1024.0" shows as "1024"; with
                            // no '.', indexOf returns -1 and substring(0, -1) throws
                            // StringIndexOutOfBoundsException.
                            llTv.setText(ll.substring(0, ll.indexOf(".")));
                            GlideUtil.setImage(getActivity(), map.get("image").toString(), zxIv);
                            // toArticle calls toString on this tag, so the id must be non-null.
                            advertising1line.setTag(map.get("id"));
                            advertising1line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toArticle(view);
                                }
                            });
                        } else if (map.get("ap_id") != null) {
                            //设置广告   item2
                            LinearLayout advertising2line = holder.getView(R.id.advertising2_line);
                            // Ad rows read only adv_image, hide the caption and get no click
                            // listener of their own.
                            advertising2line.setVisibility(View.VISIBLE);
                            RoundedImageView ggIv = holder.getView(R.id.gg_iv);
                            GlideUtil.setImage(getActivity(), map.get("adv_image").toString(), ggIv);
                            TextView bottomHintTv = holder.getView(R.id.bottom_hint_tv);
                            bottomHintTv.setVisibility(View.GONE);
                        } else {                       //设置普通资讯   item1
                            LinearLayout advertising1line = holder.getView(R.id.advertising1_line);
                            advertising1line.setVisibility(View.VISIBLE);
                            Button zdBtn = holder.getView(R.id.zd_btn);
                            zdBtn.setVisibility(View.GONE);
                            TextView titleTv = holder.getView(R.id.title_tv);
                            TextView llTv = holder.getView(R.id.ll_tv);
                            ImageView zxIv = holder.getView(R.id.zx_iv);
                            titleTv.setText(map.get("title").toString());
                            String ll = map.get("click").toString();
                            llTv.setText(ll.substring(0, ll.indexOf(".")));
                            GlideUtil.setImage(getActivity(), map.get("image").toString(), zxIv);
                            advertising1line.setTag(map.get("id"));
                            advertising1line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toArticle(view);
                                }
                            });
                        }
                    }
                }
            };
            // A new adapter and layout manager replace the old ones on each successful reply, so a
            // refresh redraws the list from scratch.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            zxRv.setLayoutManager(layoutManager);
            zxRv.setAdapter(zxListAdapter);
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // The error state replaces whatever was shown, even after an earlier successful load.
        System.out.println("请求失败"+response.get());
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        System.out.println("请求玩成");
        System.out.println(what);
        // Runs for both request codes, so a refresh ends as soon as the first of the two replies
        // finishes.
        refreshLayout.finishRefresh();
    }

    /**
     * Sets hintUpdateTv's final layout at the end of each slide, so the view keeps its place once
     * the animation is cleared.
     */
    class AnimationListener implements Animation.AnimationListener {
        private Integer fl;   //如果fl为1则动画为展开动画，否则为隐藏动画
        public AnimationListener(Integer fl){
            this.fl = fl;
        }
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // equals compares by value with the boxed 1, so any Integer holding 1 selects the
            // shown layout.
            if(this.fl.equals(1)){
                layoutParams.setMargins(0,0,0,0);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Both branches use a 70 px height, the same as the slide distance; the hidden
                // branch lifts the view by its own height through the -70 top margin.
                layoutParams.height = 70;
            }else{
                layoutParams.setMargins(0,-70,0,0);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = 70;
            }

            hintUpdateTv.setLayoutParams(layoutParams);
            // clearAnimation removes the translation, so only the new margins decide the position
            // and the offset is not applied twice.
            hintUpdateTv.clearAnimation();
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public void onClick(View view){
        view.getId();
    }

    /**
     * Reads the id from the tapped view's tag, converts it with StringUtil.stringToLong and passes
     * it to ArticleActivity under key "id". The tag must be set, since toString is called on it.
     */
    public void toArticle(View view){
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        long id = StringUtil.stringToLong(view.getTag().toString());
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
