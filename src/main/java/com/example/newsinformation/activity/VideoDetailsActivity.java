/*
 * Shows one video's detail page: the player, title, date, brief, a count, author info, a comment
 * thread with one level of replies, and a paged two-column grid of other videos. Every request
 * goes through NoHttpUtil with this activity as listener, and the integer passed with each request
 * picks the branch in OnSucceed (0 detail, 1 video list, 2 collect, 3 fetch article comments, 4
 * post comments). A comment is posted in two round trips: fabu fetches the article's current
 * comment list, getCommentParam adds the new entry to it, and the whole list is posted back, after
 * which plSuccess draws the new row locally. hfIndex, set by a reply button, is shared across
 * those steps and decides whether the new entry is a top-level comment or a reply.
 */
package com.example.newsinformation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadPreBackListen;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.SpaceItemDecoration;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.entity.CommentEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own header back listener in onCreate, so headPreBack sets the result before
 * the header's back action.
 */
public class VideoDetailsActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener,
        TextView.OnEditorActionListener, HeadPreBackListen {
    JZVideoPlayerStandard playerListVideo;
    TextView videoTitleTv;
    TextView createDateTv;
    TextView plCountTv;
    TextView jjTv;
    RoundedImageView txRiv;
    TextView userNameTv;
    LinearLayout tagLl;
    TextView gzTv;
    LinearLayout commentsLl;
    EditText commentEt;
    RefreshLayout refreshLayout;
    LinearLayout videoLl;
    LinearLayout commentLl;
    TextView commentv;
    /**
     * commentv and videov are the tab indicators; onClick shows one and makes the other invisible
     * while swapping the matching content panels.
     */
    View videov;

    RecyclerView vodeoRv;
    LoadDataLayout loadDataLayout;
    LinearLayout videoContentLl;
    LinearLayout commentContentLl;
    ScrollView sv;
    /**
     * Article id taken from the detail response in case 0, not from the intent; it stays null
     * until that response arrives and is sent with the collect and comment requests.
     */
    private String id;

    /**
     * Next page of the video list to request; starts at 1 and is incremented on every successful
     * list response.
     */
    private Integer page = 1;
    private CommonAdapter<Map> commonAdapter;
    private Dialog dialog;
    /**
     * Null until the first list response arrives; onLoadMore compares page against it.
     */
    private Integer lastPage;
    /**
     * Backing list shared with commonAdapter; later pages are appended to it in place.
     */
    private List<Map> list;
    private SharedPreferences preferencesState;
    private SharedPreferences sharedPreferencesUser;
    //回复的父评论下标
    private Integer hfIndex;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("视频");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setHeadPreBackListen(this);
        initData();
    }

    public void initData() {
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        dialog = DialogUtil.getInstance(this);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        // This local id shadows the field and is used only for the detail request and the
        // collected check below.
        Long id = getIntent().getExtras().getLong("id");
        //获取视频详情
        Map<String, String> param = new HashMap<>();
        param.put("id", id.toString());
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/video_info", param, 0, this, this);
        // The video list is requested right away, alongside the detail request, rather than after
        // it.
        getVideos();
        // The stored state JSON is read as a CollectEntity; if its collection already holds this
        // id, the collect button starts greyed out and disabled.
        String state = preferencesState.getString("state", "");
        CollectEntity collect = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());
        if (collect != null && ListUtil.findStrAndDecimals(collect.getCollection(), id + "")) {
            gzTv.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
            gzTv.setEnabled(false);
        }
        commentEt.setOnEditorActionListener(this);
    }

    public void getVideos() {
        Map<String, String> param = new HashMap<>();
        param.put("page", page.toString());
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/video_list", param, 1, this, this);
    }

    /**
     * Handles the comment/video tab switch, the publish button and the collect button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_ll:
                commentv.setVisibility(View.VISIBLE);
                videov.setVisibility(View.INVISIBLE);
                commentContentLl.setVisibility(View.VISIBLE);
                videoContentLl.setVisibility(View.GONE);
                break;
            case R.id.fb_tv:
                fabu();
                break;
            case R.id.gz_tv:
                dialog.show();
                Map<String, String> map = new HashMap<>();
                // Uses the id stored by the detail response, so the collect request carries
                // whatever case 0 has set.
                map.put("article_id", id);
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", map, 2, this, this);
                break;
            case R.id.video_ll:
                videov.setVisibility(View.VISIBLE);
                commentv.setVisibility(View.INVISIBLE);
                videoContentLl.setVisibility(View.VISIBLE);
                commentContentLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        switch (what) {
            //详情页
            case 0:
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                Log.i("视频地址：", data.get("video").toString());
                // Sets the video URL, mode 0 and the title on the player; the thumbnail is loaded
                // separately into its thumbImageView.
                playerListVideo.setUp(data.get("video").toString(), 0, data.get("title").toString());
                Glide.with(VideoDetailsActivity.this).load(data.get("image").toString()).into(playerListVideo.thumbImageView);
                this.id = data.get("id").toString();
                videoTitleTv.setText(data.get("title").toString());
                createDateTv.setText(DateUtil.stampToStringYmd(Long.valueOf(data.get("created_at").toString())));
                jjTv.setText(data.get("brief").toString());
                // The displayed count comes from the "version" field, parsed and reprinted as an
                // integer; case 4 increments this text and headPreBack returns it.
                plCountTv.setText(StringUtil.stringToInt(data.get("version").toString()).toString());
                //作者信息
                Map userMap = (Map) data.get("user");
                if (userMap != null) {
                    Glide.with(VideoDetailsActivity.this).load(userMap.get("avatar").toString()).into(txRiv);
                    userNameTv.setText(userMap.get("nickname").toString());
                } else {
                    userNameTv.setText("管理员人员");
                }

                // Gson writes a missing comment field as the string "null", so that string is
                // checked before parsing.
                String comment = gson.toJson(data.get("comment"));
                System.out.println("打印json");
                System.out.println(comment);
                if (!"null".equals(comment)) {
                    List<CommentEntity> list = gson.fromJson(comment, new TypeToken<ArrayList<CommentEntity>>() {
                    }.getType());
                    //评论
                    for (int i = 0; i < list.size(); i++) {
                        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_comment, null);
                        setPl(inflate, list.get(i));
                        if (list.get(i).getChuld() != null) {
                            for (int j = 0; j < list.get(i).getChuld().size(); j++) {
                                LinearLayout commentChildLl = inflate.findViewById(R.id.comment_child_ll);
                                LinearLayout cInflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_comment, null);
                                setPl(cInflate, list.get(i).getChuld().get(j));
                                // Child rows hide their reply button, so replies never nest more
                                // than one level.
                                cInflate.findViewById(R.id.hf_tv).setVisibility(View.INVISIBLE);
                                commentChildLl.addView(cInflate);
                            }
                        }
                        TextView hfTv = inflate.findViewById(R.id.hf_tv);
                        // The tag i matches the row's position in commentsLl as long as the
                        // container started empty; hfClick copies it to hfIndex, which indexes
                        // both the server comment list and commentsLl.
                        hfTv.setTag(i);
                        hfTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hfClick(view);
                            }
                        });
                        commentsLl.addView(inflate);
                    }
                }


                break;
            //获取视频列表
            case 1:
                // page is incremented on every list response, whether it builds the adapter or
                // appends.
                page++;

                if (commonAdapter == null) {
                    // lastPage is read only from the first response.
                    lastPage = StringUtil.stringToInt(data.get("last_page").toString());

                    list = new ArrayList<>();
                    list.addAll((List<Map>) data.get("data"));

                    commonAdapter = new CommonAdapter<Map>(this, R.layout.item_video, list) {
                        @Override
                        protected void convert(ViewHolder holder, Map map, int position) {
                            RoundedImageView fmRiv = holder.getView(R.id.fm_riv);
                            GlideUtil.setImage(getBaseContext(), map.get("image").toString(), fmRiv);

                            TextView titleTv = holder.getView(R.id.title_tv);
                            titleTv.setText(map.get("title").toString());
                            Map userMap = (Map) map.get("user");
                            if (userMap != null) {
                                RoundedImageView txRiv = holder.getView(R.id.tx_riv);
                                String avatar = userMap.get("avatar").toString();
                                if (!StringUtil.isEmpty(avatar)) {
                                    Glide.with(getBaseContext()).load(avatar).into(txRiv);
                                }
                                TextView userNameTv = holder.getView(R.id.user_name_tv);
                                userNameTv.setText(userMap.get("nickname").toString());
                            }
                            LinearLayout content = holder.getView(R.id.item_content);
                            // The item's id rides on the view tag so the click listener can read
                            // it without holding the map.
                            content.setTag(map.get("id").toString());
                            content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getBaseContext(), VideoDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                    intent.putExtras(bundle);
                                    // Opening another video sets this page's result through
                                    // headPreBack and then finishes it, so only one detail page
                                    // stays on the stack.
                                    startActivityForResult(intent, 2);
                                    headPreBack();
                                    finish();
                                }
                            });
                        }
                    };
                    // Vertical scrolling is turned off, so the grid never scrolls by itself.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    vodeoRv.setLayoutManager(gridLayoutManager);
                    SpaceItemDecoration itemOffsetDecoration = new SpaceItemDecoration(20);
                    vodeoRv.addItemDecoration(itemOffsetDecoration);
                    vodeoRv.setAdapter(commonAdapter);
                } else {
                    list.addAll((List<Map>) data.get("data"));
                    commonAdapter.notifyDataSetChanged();
                }
                break;
            //关注
            case 2:

                ToastUtil.showMsg(this, "关注成功");
                // After a successful collect the shared cache is refreshed and the button is
                // disabled so the same article is not collected twice from this page.
                CommonRequest.instan(this).refreshCache(this);
                gzTv.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                gzTv.setEnabled(false);

                break;
            //发布评论
            case 3:
                // Second step of posting: the comment JSON just fetched is combined with the new
                // entry into the full list that gets sent back.
                String json = getCommentParam(gson.toJson(data.get("comment")));


                Map<String, String> param = new HashMap<>();
                param.put("id", id + "");
                param.put("comment", json);
                // The version returned by the fetch is echoed back with the updated list.
                param.put("version", data.get("version").toString());
                System.out.println("打印参数");
                System.out.println(JsonUtils.mapToJson(param));
                NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/comment", param, 4, this, this);
                break;
            //评论
            case 4:
                // A null "latest" field is treated as success; any value is shown as a failure and
                // the row is not added.
                if (data.get("latest") == null) {
                    plSuccess();
                    // The count text is parsed and incremented, e.g. "5" becomes "6"; it must hold
                    // a plain integer, which case 0 ensures.
                    plCountTv.setText(plCountTv.getText() == null ? "1" : (Integer.valueOf(plCountTv.getText().toString()) + 1) + "");
                } else {
                    ToastUtil.showMsg(this, "评论失败，请重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills one inflated comment row from an entity: name, avatar if it is not empty, a relative
     * date from getProclaimed, and the text.
     */
    public void setPl(View inflate, CommentEntity commentEntity) {
        TextView commentTextTv = inflate.findViewById(R.id.comment_text_tv);
        RoundedImageView txRiv = inflate.findViewById(R.id.tx_riv);
        TextView dateTv = inflate.findViewById(R.id.date_tv);
        TextView useNrameTv = inflate.findViewById(R.id.user_name_tv);
        useNrameTv.setText(commentEntity.getUserName());
        if (!StringUtil.isEmpty(commentEntity.getUserImage())) {
            Glide.with(this).load(commentEntity.getUserImage()).into(txRiv);
        }
        dateTv.setText(DateUtil.getProclaimed(commentEntity.getCommentDate()));

        commentTextTv.setText(commentEntity.getContent());
    }

    /**
     * Remembers which top-level comment is being replied to, then focuses the input and opens the
     * soft keyboard; the reply is sent later through fabu.
     */
    public void hfClick(View view) {
        hfIndex = (Integer) view.getTag();
        commentEt.setFocusable(true);
        commentEt.setFocusableInTouchMode(true);
        commentEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) commentEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentEt, 0);
    }


    /**
     * Builds the full comment list to post: a new entry from the input text and stored user info,
     * merged into the fetched list. For example, with two existing comments and hfIndex 1, the
     * entry goes into comment 1's children; with hfIndex null it becomes the third top-level
     * comment.
     */
    public String getCommentParam(String comment) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setCommentDate(DateUtil.stampToString(System.currentTimeMillis()));
        commentEntity.setContent(commentEt.getText().toString());
        commentEntity.setDzCount(0);
        // Long.valueOf fails on an empty id, so this relies on fabu's login check passing first.
        commentEntity.setUserId(Long.valueOf(sharedPreferencesUser.getString("userinfo_id", "")));
        commentEntity.setUserImage(sharedPreferencesUser.getString("userinfo_avatar", ""));
        commentEntity.setUserName(sharedPreferencesUser.getString("userinfo_nickname", ""));
        commentEntity.setChuld(new ArrayList<>());

        System.out.println("获取到的json");
        System.out.println(comment);
        List<CommentEntity> list = gson.fromJson(comment, new TypeToken<List<CommentEntity>>() {
        }.getType());
        // With no existing comments the new entry becomes the only top-level comment, even if
        // hfIndex is set.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(commentEntity);
        } else if (hfIndex != null) {
            if (list.get(hfIndex).getChuld() == null) {
                list.get(hfIndex).setChuld(new ArrayList<>());
            }
            list.get(hfIndex).getChuld().add(commentEntity);
        } else {
            list.add(commentEntity);
        }

        System.out.println("打印当前评论数据");
        String json = gson.toJson(list);
        System.out.println(json);
        return json;
    }

    /**
     * Draws the just-posted comment locally instead of reloading the thread, using the same branch
     * as getCommentParam: top level when hfIndex is null, otherwise under the row at hfIndex. Both
     * branches clear the input.
     */
    public void plSuccess() {
        if (hfIndex == null) {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_comment, null);
            TextView commentTextTv = inflate.findViewById(R.id.comment_text_tv);
            RoundedImageView txRiv = inflate.findViewById(R.id.tx_riv);
            TextView dateTv = inflate.findViewById(R.id.date_tv);
            TextView useNrameTv = inflate.findViewById(R.id.user_name_tv);

            useNrameTv.setText(sharedPreferencesUser.getString("userinfo_nickname", ""));
            String userinfoAvatar = sharedPreferencesUser.getString("userinfo_avatar", "");
            if (!StringUtil.isEmpty(userinfoAvatar)) {
                Glide.with(this).load(userinfoAvatar).into(txRiv);
            }
            dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(System.currentTimeMillis())));
            commentTextTv.setText(commentEt.getText().toString());
            commentEt.setText("");
            TextView hfTv = inflate.findViewById(R.id.hf_tv);
            // The child count is read before the add, so it equals the new row's index, e.g. 3
            // existing rows give tag 3, keeping the tag-to-index rule used by hfClick.
            hfTv.setTag(commentsLl.getChildCount());
            hfTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hfClick(view);
                }
            });
            commentsLl.addView(inflate);
        }
        // 子评论
        else {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.item_comment, null);
            inflate.findViewById(R.id.hf_tv).setVisibility(View.INVISIBLE);
            TextView commentTextTv = inflate.findViewById(R.id.comment_text_tv);
            RoundedImageView txRiv = inflate.findViewById(R.id.tx_riv);
            TextView dateTv = inflate.findViewById(R.id.date_tv);
            TextView useNrameTv = inflate.findViewById(R.id.user_name_tv);
            useNrameTv.setText(sharedPreferencesUser.getString("userinfo_nickname", ""));
            String userinfoAvatar = sharedPreferencesUser.getString("userinfo_avatar", "");
            if (!StringUtil.isEmpty(userinfoAvatar)) {
                Glide.with(this).load(userinfoAvatar).into(txRiv);
            }
            dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(System.currentTimeMillis())));
            commentTextTv.setText(commentEt.getText().toString());
            commentEt.setText("");
            // hfIndex indexes commentsLl directly, which holds only top-level rows, since replies
            // go into each row's own comment_child_ll.
            LinearLayout commentChildLl = commentsLl.getChildAt(hfIndex).findViewById(R.id.comment_child_ll);
            commentChildLl.addView(inflate);
            // Reset so the next post is top level unless another reply button is tapped.
            hfIndex=null;
        }
    }


    @Override
    public void onFailed(int what, Response response) {
        // Only a failed detail request switches to the error view; other failures leave the page
        // as it is.
        if (what == 0) loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, so any pending load-more is ended and the progress dialog
        // hidden, whichever request finished.
        refreshLayout.finishLoadMore();
        dialog.hide();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Before the first page returns lastPage is unknown, so the load is just ended. Once it is
        // known, e.g. lastPage 3, pages 1 to 3 are fetched, and when page reaches 4 the
        // no-more-data state is shown.
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getVideos();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard's done action publishes the same way as the publish button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fabu();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * First step of posting: after the login and empty-text checks, fetches the article's current
     * comments and version (code 3); the actual post happens in OnSucceed.
     */
    public void fabu() {
        if (StringUtil.isEmpty(sharedPreferencesUser.getString("userinfo_id", ""))) {
            ToastUtil.showMsg(this, "请先登录在发表评论");
            return;
        }
        if (commentEt.getText() == null || "".equals(commentEt.getText().toString())) {
            ToastUtil.showMsg(this, "请输入评论内容");
            return;
        }
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        // The comment text is not sent here; it is read from commentEt when the response arrives,
        // so the input must still hold it until then.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", param, 3, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Releases the player and clears Glide's memory cache when the page is destroyed.
        playerListVideo.release();
        Glide.get(this).clearMemory();
    }

    @Override
    public void headPreBack() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The count text gets ".0" added, e.g. "12" becomes "12.0", and is returned under "browse"
        // with result code 0.
        bundle.putString("browse", plCountTv.getText().toString() + ".0");
        resultIntent.putExtras(bundle);
        setResult(0, resultIntent);
    }
}
