/*
 * Shows a paged list of the current user's posts from "/api/Article/user/home", filtered by the
 * "index" argument that newInstance stores. onCreateView inflates the layout once and calls
 * initData, which hooks into the hosting MyHomeActivity and asks for the first page. Replies come
 * back through OnSucceed, keyed by request code: 0 for a page, 1 for a delete. onFinish then stops
 * the dialog and the refresh indicators. The adapter and its backing list are built from the first
 * page reply after creation or a refresh, and later pages are appended to that same list. Clicking
 * a row records its position in cIndex, so onActivityResult can update that row's counters when
 * the detail screen returns.
 */
package com.example.newsinformation.fragment.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.example.newsinformation.activity.my.MyHomeActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.example.newsinformation.activity.qaa.WdIssueArticleActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.TagsGridView;
import com.example.newsinformation.entity.utils.UserViewInfo;
import com.example.newsinformation.plug.TestImageLoader;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.OSUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The refresh and load-more callbacks drive paging, and HttpListner receives every reply of the
 * requests this fragment sends, told apart by the request code passed to NoHttpUtil.
 */
public class MyCommonFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {

    /**
     * Shown only by delete, hidden in onFinish after every request, and dismissed in onDestroy so
     * no dialog window outlives the fragment.
     */
    private Dialog dialog;
    /**
     * Screen-derived width from OSUtil, set in initData; used as the side of each square image
     * cell and divided by three in getImageWidth, so both need initData to have run first.
     */
    private Integer width;

    /**
     * The index string is read back in onCreateView; getData maps "1" to "4" onto a type filter,
     * and any other value sends only the page number.
     */
    public static MyCommonFragment newInstance(String index) {
        Bundle args = new Bundle();
        args.putString("index", index);
        MyCommonFragment fragment = new MyCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Cached root view: when the fragment's view is recreated, the same tree is returned, so
     * binding, listeners and the first request are not repeated.
     */
    private View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs once per fragment object, because inflate stays set after
        // the first pass.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_my_common, container, false);
            ButterKnife.bind(this, inflate);
            // Expects the arguments set by newInstance; a fragment created without them would have
            // no Bundle to read here.
            index = getArguments().getString("index");
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            initData();
        }
        return inflate;
    }

    /**
     * Filled by ButterKnife.bind above, so these views are usable only after the first
     * onCreateView.
     */
    @BindView(R.id.my_rv)
    RecyclerView myRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    //当前页
    private Integer page = 1;
    /**
     * Shared backing list of the adapter; null until the first page reply and set back to null by
     * onRefresh.
     */
    private List<Map> list;
    /**
     * A null adapter marks the next page reply as a first page: OnSucceed then builds a new list
     * and a new adapter instead of appending.
     */
    private CommonAdapter<Map> commonAdapter;
    private String index;
    //总页数
    private Integer lastPage;
    /**
     * Read while binding dynamic rows to compare the author's id with the stored "userinfo_id".
     */
    private SharedPreferences preferencesUser;
    /**
     * Host activity, used to hide its menu on touches and taps on the list.
     */
    MyHomeActivity myHomeActivity;

    /**
     * Called once from onCreateView after binding; it gathers shared objects, registers the touch
     * hook and sends the first page request.
     */
    public void initData() {
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(getActivity());
        dialog = DialogUtil.getInstance(getActivity());
        width = OSUtil.getImtemGridWidth(getActivity());


        // The cast requires this fragment to be hosted by MyHomeActivity.
        myHomeActivity = (MyHomeActivity) getActivity();


        // For each touch the activity reports, hiding of its menu is posted 100 ms later rather
        // than done at once; the Handler is tied to the thread on which onTouchEvent runs.
        MyHomeActivity.MyTouchListener myTouchListener = new MyHomeActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHomeActivity.menyHide();
                    }
                }, 100);

            }
        };
        // Registered once per fragment object, since initData is only reached while inflate is
        // null.
        myHomeActivity.registerMyTouchListener(myTouchListener);
        getData();
    }


    /**
     * Dismissing here keeps the dialog from staying attached after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the page request from index and page: index "1" on page 1 sends {type:4, only_me:1,
     * page:1}, and index "3" on page 2 sends {type:2, page:2}. Request code 0 routes the reply to
     * the page branch of OnSucceed.
     */
    public void getData() {
        Map<String, String> param = new HashMap<>();
        if ("1".equals(index)) {
            param.put("type", "4");
            param.put("only_me", "1");
        } else if ("2".equals(index)) {
            param.put("type", "1");
        } else if ("3".equals(index)) {
            param.put("type", "2");
        } else if ("4".equals(index)) {
            param.put("type", "0");
        }
        // page only grows in OnSucceed, so a failed request leaves it unchanged and the next load
        // asks for the same page again.
        param.put("page", "" + page);
        Log.i("打印参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/home", param, 0, getActivity(), this);
    }

    /**
     * Row position to remove when the delete reply (code 1) arrives; only one pending delete is
     * remembered, so a second delete before the reply replaces it.
     */
    private Integer cacheDelIndex;

    /**
     * Shows the dialog, sends the post id as "article_id" with request code 1, and keeps the row
     * position for OnSucceed; onFinish hides the dialog.
     */
    public void delete(Long id, Integer index) {
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("article_id", id.toString());
        Log.i("删除文章或其它打印参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/delete", param, 1, getActivity(), this);
        cacheDelIndex = index;
    }

    /**
     * A tap on the list itself also closes the host's menu.
     */
    @OnClick(R.id.my_rv)
    public void onClick(View view) {
        myHomeActivity.menyHide();
    }

    /**
     * lastPage is unknown until the first page reply. With lastPage 3, the reply for page 3 moves
     * page to 4, so the next load-more reports that no more data is left.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //页码已在请求成功时递增
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Clearing adapter and list makes the coming reply rebuild both from page 1; the old adapter
     * stays on the RecyclerView until then, and lastPage keeps its old value until that reply sets
     * it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        commonAdapter = null;
        list = null;
        getData();
    }

    //缓存当前所点击的item
    private Integer cIndex;

    /**
     * Request code 0 brings a page and code 1 confirms a delete; other codes are ignored.
     */
    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            //请求成功
            case 0:
                //更改页码
                page = page + 1;
                // First page since creation or refresh: a fresh list and adapter replace any
                // previous ones.
                if (commonAdapter == null) {
                    list = new ArrayList<>();
                    // The reply is expected as {list: {data: [...], last_page: n}}; a missing
                    // "data" array yields an empty list while last_page is still read.
                    Map listMap = (Map) data.get("list");
                    List<Map> ls = (List<Map>) listMap.get("data");
                    // lastPage is taken only from the first page; appended pages do not update it.
                    lastPage = StringUtil.stringToInt(listMap.get("last_page").toString());
                    if (ls != null) {
                        list.addAll(ls);
                    }
                    // The adapter holds the list by reference, so later addAll calls plus
                    // notifyDataSetChanged are enough to show new rows.
                    commonAdapter = new CommonAdapter<Map>(getActivity(), R.layout.item_my, list) {

                        // Picks one of four blocks by the "type" value and fills it; rows with any
                        // other type keep all four blocks hidden.
                        @Override
                        protected void convert(ViewHolder holder, Map map, int position) {
                            // A reused row is first cleared of the block it showed before.
                            holder.getView(R.id.wz_ll).setVisibility(View.GONE);
                            holder.getView(R.id.sp_ll).setVisibility(View.GONE);
                            holder.getView(R.id.wd_ll).setVisibility(View.GONE);
                            holder.getView(R.id.dt_ll).setVisibility(View.GONE);

                            //文章 类型
                            if ("0.0".equals(map.get("type").toString())) {

                                // Types are compared as "0.0", "1.0" and so on because Gson reads
                                // untyped JSON numbers into a Map as Double, so a JSON 0 prints as
                                // "0.0".
                                LinearLayout wzLl = holder.getView(R.id.wz_ll);
                                wzLl.setVisibility(View.VISIBLE);
                                //用户
                                TextView wzUserNameTv = holder.getView(R.id.wz_user_name_tv);
                                //照片
                                ImageView zxIv = holder.getView(R.id.zx_iv);
                                //用户照片
                                ImageView wzUserRiv = holder.getView(R.id.wz_user_riv);
                                //讯头
                                TextView titleTv = holder.getView(R.id.title_tv);
                                //简介
                                TextView jjTv = holder.getView(R.id.jj_tv);
                                //日期
                                TextView wzPlDateTv = holder.getView(R.id.wz_pl_date_tv);
                                //编辑
                                TextView wzEditTv = holder.getView(R.id.wz_edit_tv);
                                //删除
                                TextView wzDelTv = holder.getView(R.id.wz_del_tv);

                                // Each row is expected to carry a "user" map with avatar, nickname
                                // and, for dynamics, id.
                                Map user = (Map) map.get("user");

                                //加载文章图片
                                GlideUtil.setImage(getActivity(), map.get("image").toString(), zxIv);

                                String avatar = user.get("avatar").toString();
                                if (!StringUtil.isEmpty(avatar)) {
                                    //用户图片
                                    Glide.with(getActivity())
                                            .load(avatar).into(wzUserRiv);
                                }

                                wzUserNameTv.setText(user.get("nickname").toString());
                                titleTv.setText(map.get("title").toString());
                                jjTv.setText(map.get("brief").toString());
                                // created_at is parsed as a long timestamp, converted to a date
                                // string by DateUtil.stampToString, then shown in getProclaimed's
                                // form.
                                wzPlDateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(map.get("created_at").toString()))));

                                // The id goes in the plain tag and the adapter position under
                                // R.id.id_index, so the click handler reads both from the view it
                                // receives.
                                wzLl.setTag(map.get("id").toString());
                                wzLl.setTag(R.id.id_index, position);
                                wzLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), ArticleActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                        intent.putExtras(bundle);
                                        // Request code 0 tells onActivityResult that an article
                                        // was opened, and cIndex marks which row.
                                        startActivityForResult(intent, 0);
                                        cIndex = (Integer) view.getTag(R.id.id_index);
                                    }
                                });

                                wzEditTv.setTag(map.get("id").toString());
                                wzEditTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WdIssueArticleActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The edit screen receives the id as a String extra, while
                                        // the detail screens receive it as a long.
                                        bundle.putString("id", StringUtil.stringToLong(view.getTag().toString()).toString());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                                wzDelTv.setTag(map.get("id").toString());
                                wzDelTv.setTag(R.id.id_index, position);
                                wzDelTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Passes the id and the row position; the position is what
                                        // OnSucceed later removes from list.
                                        delete(StringUtil.stringToLong(view.getTag().toString()), Integer.valueOf(view.getTag(R.id.id_index).toString()));
                                    }
                                });

                            }
                            //视频
                            else if ("1.0".equals(map.get("type").toString())) {

                                // Video block: same pattern as the article block, with the
                                // "version" value shown as a count.
                                LinearLayout spLl = holder.getView(R.id.sp_ll);
                                spLl.setVisibility(View.VISIBLE);

                                //用户图像
                                RoundedImageView userTxRiv = holder.getView(R.id.user_tx_riv);
                                //用户名
                                TextView userNameTv = holder.getView(R.id.user_name_tv);
                                //视频标题
                                TextView spTextTv = holder.getView(R.id.sp_text_tv);
                                //视频图片
                                ImageView spIv = holder.getView(R.id.sp_iv);
                                //视频发布日期
                                TextView dateTv = holder.getView(R.id.date_tv);
                                //观看视频次数
                                TextView spPlTv = holder.getView(R.id.sp_pl_tv);
                                //删除
                                TextView delSpTv = holder.getView(R.id.del_sp_tv);


                                GlideUtil.setImage(getActivity(), map.get("image").toString(), spIv);

                                spTextTv.setText(map.get("title").toString());
                                dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(map.get("created_at").toString()))));
                                // "version" is the field onActivityResult overwrites with the
                                // "browse" extra returned by the video or Q&A detail screen.
                                spPlTv.setText(StringUtil.stringToInt(map.get("version").toString()).toString());

                                Map user = (Map) map.get("user");
                                String avatar = user.get("avatar").toString();
                                //用户头像
                                if (!StringUtil.isEmpty(avatar)) {
                                    Glide.with(getActivity()).load(avatar).into(userTxRiv);
                                }
                                userNameTv.setText(user.get("nickname").toString());

                                spLl.setTag(map.get("id").toString());
                                spLl.setTag(R.id.id_index, position);
                                spLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                        intent.putExtras(bundle);
                                        cIndex = (Integer) view.getTag(R.id.id_index);
                                        // Request code 2 marks a video detail for
                                        // onActivityResult, which treats it the same as code 1.
                                        startActivityForResult(intent, 2);
                                    }
                                });

                                delSpTv.setTag(map.get("id").toString());
                                delSpTv.setTag(R.id.id_index, position);
                                delSpTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        delete(StringUtil.stringToLong(view.getTag().toString()), Integer.valueOf(view.getTag(R.id.id_index).toString()));
                                    }
                                });


                            }
                            //问答
                            else if ("2.0".equals(map.get("type").toString())) {

                                LinearLayout wdLl = holder.getView(R.id.wd_ll);
                                wdLl.setVisibility(View.VISIBLE);

                                //问答头像
                                RoundedImageView wdUserTxRiv = holder.getView(R.id.wd_user_tx_riv);
                                //用户名
                                TextView wdUserNameTv = holder.getView(R.id.wd_user_name_tv);
                                //问答内容
                                TextView wdContentTv = holder.getView(R.id.wd_content_tv);
                                //点击次数
                                TextView wdLlTv = holder.getView(R.id.wd_ll_tv);
                                //发布时间
                                TextView wdDateTv = holder.getView(R.id.wd_date_tv);
                                //回答
                                TextView wdHdTv = holder.getView(R.id.wd_hd_tv);
                                //回答日期
                                TextView wdPlDateTv = holder.getView(R.id.wd_pl_date_tv);
                                //编辑
                                TextView wdEditTv = holder.getView(R.id.wd_edit_tv);
                                //删除
                                TextView wdDelTv = holder.getView(R.id.wd_del_tv);
                                //专家回答
                                TextView zjhdTv = holder.getView(R.id.zjhd_tv);

                                // Q&A block: shows the question, its click count and, when
                                // present, the first comment.
                                Map user = (Map) map.get("user");
                                //用户头像
                                String avatar = user.get("avatar").toString();
                                if (!StringUtil.isEmpty(avatar)) {
                                    Glide.with(getActivity()).load(avatar).into(wdUserTxRiv);
                                }

                                //用户名
                                wdUserNameTv.setText(user.get("nickname").toString());
                                //问题主要内容
                                wdContentTv.setText(map.get("title").toString());
                                //点击次数
                                wdLlTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                                //问题上「发布于时间」
                                wdDateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(map.get("created_at").toString()))));


                                // Only the first comment is shown; the comment and its date areas
                                // are hidden when the list is missing or empty.
                                List<Map> comments = (List<Map>) map.get("comment");
                                if (comments != null && comments.size() > 0) {
                                    holder.getView(R.id.comment_ll).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.wd_pl_date_ll).setVisibility(View.VISIBLE);
                                    Log.i("专家评论", comments.get(0).get("content").toString());
                                    //专家回答内容
                                    wdHdTv.setText(comments.get(0).get("content").toString());
                                    //专家回答时间
                                    wdPlDateTv.setText(DateUtil.getProclaimed(comments.get(0).get("commentDate").toString()));

                                    // The extra label appears only when the first comment's
                                    // "isIdentity" prints as "2"; a missing key hides it.
                                    if (comments.get(0).get("isIdentity") != null && "2".equals(comments.get(0).get("isIdentity").toString())) {
                                        zjhdTv.setVisibility(View.VISIBLE);
                                    } else {
                                        zjhdTv.setVisibility(View.GONE);
                                    }

                                } else {
                                    // Hiding both areas here matters because a reused row may
                                    // still show a comment from an earlier question.
                                    LinearLayout wdPlDateLl = holder.getView(R.id.wd_pl_date_ll);
                                    LinearLayout commentLl = holder.getView(R.id.comment_ll);
                                    //评论布局
                                    commentLl.setVisibility(View.GONE);
                                    //评论时间布局
                                    wdPlDateLl.setVisibility(View.GONE);
                                }


                                // Unlike the article and video blocks, the raw map value is stored
                                // as the tag, and the click handler turns it into a long through
                                // toString and StringUtil.stringToLong.
                                wdLl.setTag(map.get("id"));
                                wdLl.setTag(R.id.id_index, position);
                                wdLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WdDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                        intent.putExtras(bundle);
                                        // Request code 1 marks a Q&A detail for onActivityResult.
                                        startActivityForResult(intent, 1);
                                        cIndex = (Integer) view.getTag(R.id.id_index);
                                    }
                                });
                                wdEditTv.setTag(map.get("id"));
                                wdEditTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WdIssueActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                        // The edit screen is opened with flag "1" next to the
                                        // question id.
                                        bundle.putString("flag", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                wdDelTv.setTag(map.get("id"));
                                wdDelTv.setTag(R.id.id_index, position);
                                wdDelTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        delete(StringUtil.stringToLong(view.getTag().toString()), Integer.valueOf(view.getTag(R.id.id_index).toString()));
                                    }
                                });
                            }
                            //动态
                            else if ("4.0".equals(map.get("type").toString())) {
                                // Dynamic block: text, an optional image grid and a delete button
                                // shown only to the author.
                                LinearLayout dtLl = holder.getView(R.id.dt_ll);
                                dtLl.setVisibility(View.VISIBLE);

                                //用户头像
                                RoundedImageView dtUserRiv = holder.getView(R.id.dt_user_riv);
                                //用户名
                                TextView dtUserNameTv = holder.getView(R.id.dt_user_name_tv);
                                //动态内容
                                TextView dtContentTv = holder.getView(R.id.dt_content_tv);
                                //日期
                                TextView dtDateTv = holder.getView(R.id.dt_date_tv);
                                //评论
                                TextView tdCommentLl = holder.getView(R.id.td_comment_ll);
                                //删除
                                TextView dtDelTv = holder.getView(R.id.dt_del_tv);


                                Map user = (Map) map.get("user");

                                System.out.println("文章id" + user.get("id").toString());
                                System.out.println("用户id" + preferencesUser.getString("userinfo_id", ""));

                                // The author's id comes back from Gson as a double string, so the
                                // stored id gets ".0" appended: a stored "15" matches an author id
                                // of 15.0.
                                if (user.get("id").toString().equals(preferencesUser.getString("userinfo_id", "") + ".0")) {
                                    dtDelTv.setVisibility(View.VISIBLE);
                                } else {
                                    dtDelTv.setVisibility(View.GONE);
                                }

                                String avatar = user.get("avatar").toString();
                                if (!StringUtil.isEmpty(avatar)) {
                                    Glide.with(getActivity()).load(avatar).into(dtUserRiv);
                                }

                                dtUserNameTv.setText(user.get("nickname").toString());
                                dtContentTv.setText(map.get("content").toString());
                                dtDateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(map.get("created_at").toString()))));
                                tdCommentLl.setText(StringUtil.stringToInt(map.get("version").toString()).toString());

                                // "images" is a comma-separated string: "a.jpg,b.jpg" gives two
                                // cells, while an empty string splits into one empty element,
                                // which the check below treats as no images.
                                String[] images = map.get("images").toString().split(",");
                                List<String> list = Arrays.asList(images);

                                TagsGridView imgGv = dtLl.findViewById(R.id.img_gv);
                                //设置适配器
                                if (list != null && list.size() > 0 && !"".equals(list.get(0))) {
                                    // A new grid adapter is made on every bind, so its preview
                                    // list always matches this row's images.
                                    ImgGridAdapter gridAdapter = new ImgGridAdapter(list, getActivity());
                                    imgGv.setAdapter(gridAdapter);
                                    imgGv.setVisibility(View.VISIBLE);
                                } else {
                                    imgGv.setVisibility(View.GONE);
                                }


                                dtDelTv.setTag(map.get("id"));
                                dtDelTv.setTag(R.id.id_index, position);
                                dtDelTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        delete(StringUtil.stringToLong(view.getTag().toString()), Integer.valueOf(view.getTag(R.id.id_index).toString()));
                                    }
                                });

                            }


                        }
                    };
                    // Layout manager and adapter are attached only when a new adapter is built;
                    // appended pages reuse them.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    myRv.setLayoutManager(layoutManager);
                    myRv.setAdapter(commonAdapter);
                }
                //存在了
                else {
                    // Later pages are appended to the same list; lastPage is not reread here.
                    Map listMap = (Map) data.get("list");
                    List<Map> ls = (List<Map>) listMap.get("data");
                    if (ls != null) {
                        list.addAll(ls);
                    }
                    commonAdapter.notifyDataSetChanged();
                }
                break;
            //删除成功
            case 1:
                // Removes the map found at the cached position, then redraws; later rows move up
                // one position.
                list.remove(list.get(cacheDelIndex));
                commonAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * Runs after each request whatever its result or code, so the dialog and both refresh
     * indicators are always stopped.
     */
    @Override
    public void onFinish(int what) {
        dialog.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * Integer division of the cached width: a width of 1000 gives 333. It fails if initData has
     * not yet set width.
     */
    public int getImageWidth() {
        //图像默认比例宽度
        int imageWidth = width / 3;
        return imageWidth;
    }

    /**
     * This adapter feeds the dynamic's image grid and the full-screen preview. viewInfoList wraps
     * each URL once so the preview gets the whole set.
     */
    class ImgGridAdapter extends BaseAdapter {

        private List<String> list;
        private Context mContext;
        /**
         * Built once in the constructor with one UserViewInfo per URL, in the same order, so a
         * cell's position is also its index in the preview.
         */
        private List<UserViewInfo> viewInfoList = new ArrayList<>();

        public ImgGridAdapter(List<String> list, Context mContext) {
            this.mContext = mContext;
            this.list = list;
            for (int i = 0; i < list.size(); i++) {
                viewInfoList.add(new UserViewInfo(list.get(i)));
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the grid relies on position, not ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on each call; convertView is not used.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);

            // Each cell is made a square whose side is the fragment's cached width.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            inflate.setLayoutParams(layoutParams);
            ImageView iv = inflate.findViewById(R.id.iv);
            LinearLayout imageContentLl = inflate.findViewById(R.id.image_content_ll);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.setImage(getActivity(), list.get(position), iv);
            // The tag keeps the position so the click handler opens the preview at the tapped
            // image.
            imageContentLl.setTag(position);
            imageContentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开大图浏览
                    ZoomMediaLoader.getInstance().init(new TestImageLoader());
                    // The image loader is set up again on every tap, before the preview opens over
                    // the whole set with a numeric indicator, starting at the tapped index.
                    GPreviewBuilder.from(getActivity())
                            .setData(viewInfoList)
                            .setCurrentIndex(Integer.valueOf(view.getTag().toString()))
                            .setSingleFling(true)
                            .setDrag(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
            return inflate;
        }
    }


    /**
     * Uses the request code set by the row click that opened the screen and cIndex to update that
     * row without reloading the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("requestCode", requestCode + "");
        Log.i("resultCode", resultCode + "");
        // While a refresh reloads the list (adapter cleared), its reply brings the counts.
        if (commonAdapter == null) {
            return;
        }
        //文章
        if (requestCode == 0) {
            // An article return adds one to the row's "click" value and stores it back in Gson's
            // double form: "5.0" becomes 5, then "6.0".
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            //点击次数加1
            list.get(cIndex).put("click", click + 1 + ".0");
            commonAdapter.notifyDataSetChanged();
        } else if (requestCode == 1 || requestCode == 2) {
            // The Q&A and video screens report their count in the "browse" extra; when no result
            // Intent comes back, the row is left as it was.
            if (data != null) {
                //浏览次数
                String browse = data.getStringExtra("browse");
                list.get(cIndex).put("version", browse);
                commonAdapter.notifyDataSetChanged();
            }
        }

    }
}
