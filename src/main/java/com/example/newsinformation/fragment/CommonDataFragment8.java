/*
 * Shows a question-and-answer page. A ViewPager of topic cards comes from the topic_info endpoint
 * (request code 0), and below it a paged RecyclerView of questions comes from the question
 * endpoint (request code 1), with pull-to-refresh and load-more. OnSucceed branches on the request
 * code. For questions it takes the current and last page from the reply, then builds the adapter
 * on the first reply or appends later pages. Each question row has a follow button whose state
 * comes from the collection cached in shared preferences, which getCache parses into collect; a
 * follow request goes through the inner HttpCall, which refreshes that cache and greys the button.
 * Topic cards and the publish entries open the question-publishing screen.
 */
package com.example.newsinformation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class CommonDataFragment8 extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {

    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.towd_iv)
    ImageView towdIv;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Question rows, held by the adapter as well. A refresh replaces this with a new list before
     * the adapter is rebuilt.
     */
    private List<Map> list = new ArrayList<>();
    private CommonAdapter<Map> commonAdapter;
    /**
     * Topic card views shown by MyPagerAdaper. Each topic reply adds its cards to this list.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Page of the last question request. OnSucceed overwrites it with the reply's "current_page".
     */
    private Integer page = 1;
    /**
     * Null until the first question reply arrives; onLoadMore uses that null to tell that no page
     * has been loaded yet.
     */
    private Integer lastPage;
    private View inflate;
    private Gson gson = new Gson();
    private Dialog dialog; // 等待框
    /**
     * Row position of the question last opened, used by onActivityResult to update that row.
     */
    private Integer cIndex;
    /**
     * Followed collection parsed from the cached "state" JSON. When it is null, every row shows an
     * active follow button.
     */
    private CollectEntity collect;
    private SharedPreferences preferencesState;

    public static CommonDataFragment8 newInstance(String index) {
        Bundle args = new Bundle();
        args.putString("index", index);
        CommonDataFragment8 fragment = new CommonDataFragment8();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding, the two first requests and the dialog creation happen once per
        // fragment instance. Follow clicks rely on this dialog.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment8, container, false);
            ButterKnife.bind(this, inflate);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            getData();
            dialog = DialogUtil.getInstance(getActivity());
            // The topic request uses code 0 and no parameters; its reply fills the pager.
            NoHttpUtil.sendHttpForJsonPost("/api/Article/index/topic_info", null, 0, getActivity(), this);
        }
        Log.i("", "每次进入这个页面那一次新的缓存");
        // getCache runs on every onCreateView, not only the first one, so a reused view picks up
        // follow state saved while it was away.
        getCache();
        return inflate;
    }

    // 获取缓存
    public void getCache() {
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(getActivity());
        String state = preferencesState.getString("state", "");
        // The TypeToken gives Gson the CollectEntity type to parse the cached JSON into.
        collect = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());
    }

    // 获取问答推荐
    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("page", page.toString());
        // Code 1 makes OnSucceed treat the reply as a page of questions.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/question", param, 1, getActivity(), this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            List<Map> ls = (List<Map>) data.get("data");
            for (int i = 0; i < ls.size(); i++) {
                // Each topic gets its own card, inflated with no parent; the pager attaches it
                // when the page is shown.
                View inflate = getLayoutInflater().inflate(R.layout.item_wd_page, null);
                RoundedImageView txRiv = inflate.findViewById(R.id.tx_riv);
                TextView userNameTv = inflate.findViewById(R.id.user_name_tv);
                TextView careerTv = inflate.findViewById(R.id.career_tv);
                TextView htTv = inflate.findViewById(R.id.ht_tv);
                Map author = (Map) ls.get(i).get("author");
                // 获取用户
                Map user = (Map) author.get("user");
                // Each topic must carry an "author" with a nested "user" map holding "avatar",
                // plus "name" and "career" on the author.
                Glide.with(getActivity()).load(user.get("avatar").toString()).into(txRiv);
                userNameTv.setText(author.get("name").toString());
                careerTv.setText(author.get("career").toString());
                htTv.setText(ls.get(i).get("name").toString());
                LinearLayout zcwdll = inflate.findViewById(R.id.zc_wd_ll);
                zcwdll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fbWd();
                    }
                });
                LinearLayout bottomLl = inflate.findViewById(R.id.bottom_ll);
                // The card's bottom bar is hidden for every topic on this page.
                bottomLl.setVisibility(View.GONE);
                mViews.add(inflate);
            }
            // A new adapter is set after the cards are built, so the pager reads the updated size
            // of mViews.
            viewPager.setAdapter(new MyPagerAdaper());
        } else if (what == 1) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            Map question = (Map) data.get("question");
            // Example: a reply with current_page 2 and last_page 5 leaves page at 2, so the next
            // load-more asks for page 3.
            page = StringUtil.stringToInt(question.get("current_page").toString());
            lastPage = StringUtil.stringToInt(question.get("last_page").toString());
            if (commonAdapter == null) {
                // First question reply after start or refresh: rows go into list, then a new
                // adapter over that list is set on the RecyclerView.
                list.addAll((List) question.get("data"));
                commonAdapter = new CommonAdapter<Map>(getActivity(), R.layout.item_qsh, list) {
                    // convertCount counts convert calls and is only printed.
                    int convertCount = 0;
                    // Holds the button clicked last, and HttpCall's success greys that button. One
                    // field serves all rows, so a second click before the first reply replaces it.
                    Button gzBtn;// 关注button

                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        convertCount++;
                        LinearLayout contextLine = holder.getView(R.id.context_line);
                        TextView titleTv = holder.getView(R.id.title_tv);
                        TextView contentTv = holder.getView(R.id.content_tv);
                        TextView plTv = holder.getView(R.id.pl_tv);
                        TextView llTv = holder.getView(R.id.ll_tv);

                        titleTv.setText(map.get("title").toString());
                        contentTv.setText(map.get("content").toString());
                        // "version" is shown as the comment count and "click" as the view count,
                        // both parsed to ints.
                        plTv.setText(StringUtil.stringToInt(map.get("version").toString()) + "");
                        llTv.setText(StringUtil.stringToInt(map.get("click").toString()) + "");
                        contextLine.setTag(map.get("id").toString());
                        // The position is stored beside the id so a returned result can update the
                        // same row.
                        contextLine.setTag(R.id.id_index, position);
                        contextLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), WdDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 0);
                                // cIndex is set here, before the details screen can return, so
                                // onActivityResult finds the row.
                                cIndex = (Integer) view.getTag(R.id.id_index);
                            }
                        });
                        // 未关注时可点击关注，已关注则置灰
                        Button tGzBtn = holder.getView(R.id.gz_btn);
                        // A row counts as followed when its id is found in the cached collection.
                        // Otherwise the button (maybe greyed for the row this view showed before)
                        // is made active again and gets the id as its tag and a click listener.
                        if (collect == null || !ListUtil.findStrAndDecimals(collect.getCollection(), map.get("id").toString())) {
                            tGzBtn.setBackgroundResource(R.drawable.bg_circle_min_sys_button);
                            tGzBtn.setEnabled(true);
                            // The tag carries the question id to the click handler, which sends it
                            // as "article_id".
                            tGzBtn.setTag(map.get("id").toString());
                            tGzBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    gzBtn = (Button) view;
                                    Map<String, String> param = new HashMap<>();
                                    System.out.println("点击事件id" + view.getTag().toString());
                                    String id = view.getTag().toString();
                                    param.put("article_id", id);
                                    // The wait dialog shown here is hidden in HttpCall's onFinish.
                                    dialog.show();
                                    NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", param, 0, mContext, new HttpCall(mContext, dialog));
                                }
                            });
                        } else {
                            System.out.println(convertCount);
                            tGzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                            tGzBtn.setEnabled(false);
                        }
                    }

                    // Handles one follow request. On success it shows a toast, asks CommonRequest
                    // to refresh the cached collection and greys the clicked button. When that
                    // refresh calls onEndcallback, getCache runs again, so later convert calls see
                    // the new follow.
                    class HttpCall implements HttpListner, ICallBack {
                        private Context mContext;
                        private Dialog dialog;// 等待框

                        public HttpCall(Context mContext, Dialog dialog) {
                            this.mContext = mContext;
                            this.dialog = dialog;
                        }

                        @Override
                        public void OnSucceed(int what, Map data) {
                            if (what == 0) {
                                ToastUtil.showMsg(mContext, "关注成功");
                                System.out.println("回调事件id" + gzBtn.getTag().toString());
                                // Passes this HttpCall as the callback, so onEndcallback runs when
                                // the refresh ends.
                                CommonRequest.instan(mContext).refreshCache(mContext, this);
                                gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                                gzBtn.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {

                        }

                        @Override
                        public void onFinish(int what) {
                            dialog.hide();
                        }

                        @Override
                        public void onEndcallback(Integer code) {
                            getCache();
                        }
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            } else {
                list.addAll((List) question.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Both animations are ended whichever request finished, topic or question.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Dismissed so the dialog window is not left open after the fragment is gone.
            dialog.dismiss();
        }
    }

    @OnClick({R.id.fb_ll, R.id.towd_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through, so both ids open the publish screen.
            case R.id.fb_ll://发布问答
            case R.id.towd_iv:// 图标点击
                fbWd();
                break;
            default:
                break;
        }
    }

    public void fbWd() {
        Intent intent = new Intent(getActivity(), WdIssueActivity.class);
        Bundle bundle = new Bundle();
        // The publish screen gets flag "1" and an empty topic id.
        bundle.putString("flag", "1");
        bundle.putString("topic_id", ""); // 传递话题ID
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page < lastPage) {
            // The page is advanced before the request, and the reply's current_page then sets it
            // again.
            page++;
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // A fresh list and a null adapter make the next question reply build a new adapter over
        // it.
        list = new ArrayList<>();
        commonAdapter = null;
        getData();
    }

    // 接收回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when resultCode is 0. It needs data, the "browse" extra and cIndex; the value
        // replaces the row's "click" count, unless a refresh is reloading the list (adapter
        // cleared), whose reply brings the count.
        if (resultCode == 0) {
            // Follows made on the details screen then show when the rows are redrawn.
            getCache(); // 重新获取缓存
            String browse = data.getStringExtra("browse");
            if (commonAdapter != null) {
                list.get(cIndex).put("click", browse);
                Log.i("参数", browse);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Pager adapter over the prebuilt views in mViews. Each page's object is the view itself, so
     * isViewFromObject compares by identity.
     */
    class MyPagerAdaper extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from mViews; this is the same view instantiateItem returned for
            // that position.
            container.removeView(mViews.get(position));
        }
    }
}
