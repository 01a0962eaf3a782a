/*
 * Loads one article by id from the server, shows its author, text and counters, and lists its
 * answers in a RecyclerView where each answer can be voted up (顶) or down (踩). initData sends the
 * detail request and reads local state: followed and liked article ids from the state preferences,
 * and the ids of answers already voted on from the user preferences. Server replies come back
 * through OnSucceed, keyed by request code. Follow and like only update the header. A vote edits
 * the in-memory answer list, and refreshComment posts the whole list with a version number; the
 * reply either confirms it or returns the server's latest list.
 */
package com.example.newsinformation.activity.qaa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadPreBackListen;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.CollectEntity;
import com.example.newsinformation.entity.CommentEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.ListUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回答
 * Shows one Q&A article with its answer list. It lets the user follow it, like it, and up-vote
 * or down-vote single answers.
 */
public class WdAnswerActivity extends BaseHeadActivity implements HeadRightOnclickListen, HttpListner,HeadPreBackListen{
    //试图绑定
    @BindView(R.id.tx_riv)
    RoundedImageView userTxRiv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.gz_btn)
    Button gzBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.gz_tv)
    TextView gzTv;
    @BindView(R.id.pl_tv)
    TextView plTv;
    @BindView(R.id.ll_tv)
    TextView llTv;
    @BindView(R.id.hd_rv)
    RecyclerView hdRv;
    @BindView(R.id.zs_ll)
    LinearLayout zsLl;
    @BindView(R.id.zan_count_tv)
    TextView zanCountTv;
    @BindView(R.id.zan_count_rb)
    RadioButton zanCountRb;
    @BindView(R.id.zan_ll)
    LinearLayout zanLl;
    //对话框
    private Dialog dialog;

    //共享偏好
    private SharedPreferences preferencesState;
    /**
     * Used to save the vote lists through UserUtil.setTopAndTra, which happens only after the
     * server accepts an answer update.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferencesUser;
    private CommonAdapter<CommentEntity> commonAdapter;
    /**
     * 1 means the article is already liked, which blocks further like requests; 0 is the only
     * value ever sent as is_cancel.
     */
    private Integer isZan = 0;
    /**
     * Parsed from the "state" preference; Gson yields null for the empty default, so every use
     * checks for null.
     */
    private CollectEntity collect;

    /**
     * Read from the launch extras first, then overwritten with the id the detail reply returns.
     */
    private Long id;
    /**
     * The answers shown on screen, shared with the adapter; vote handlers change its counts and
     * refreshComment serialises it as is.
     */
    private List<CommentEntity> list;
    private String userId;

    public static final int DZ_CODE =2;//点赞请求码
    public static final int GZ_CODE =1;//关注文章请求码
    public static final int HDXQ_CODE =0;//回答详情请求码

    /**
     * Sent with each answer update; it is raised by one when an update is accepted, or replaced by
     * the server's value when it is rejected.
     */
    private Integer version;
    private  String topicId;
    private Gson gson = new Gson();
    /**
     * Uuids of answers this user has voted up (dList) or down (cList); the vote handlers keep an
     * answer in at most one of the two.
     */
    private List<String> dList = new ArrayList<>();
    private List<String> cList = new ArrayList<>();
    /**
     * The layout must be set and ButterKnife bound before initData, because initData already
     * touches gzBtn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_answer);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("回答");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setHeadPreBackListen(this);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_tw);
        setTitleRight(drawable);
        setOnRightClickListen(this);
        initData();

    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, WdIssueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("flag", "1");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSearch(String searchKey) {

    }


    /**
     * Runs from onCreate and again after returning from the answer editor; each run re-requests
     * the detail and reloads the vote lists from preferences.
     */
    public void initData() {
        dialog = DialogUtil.getInstance(this);
        // Assumes extras are present; getLong gives 0 when "id" is missing.
        id = getIntent().getExtras().getLong("id");
        System.out.println("id为：" + id);

        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/article", param, HDXQ_CODE, this, this);

        //获取用户信息
        preferencesState = SharedPreferencesCommon.getSharedPreferencesState(this);
        String state = preferencesState.getString("state", "");
        collect = gson.fromJson(state, new TypeToken<CollectEntity>() {
        }.getType());

        // When the article id is matched in the stored collection ids, the follow button is greyed
        // out and disabled so it cannot be followed twice.
        if (collect != null && ListUtil.findStrAndDecimals(collect.getCollection(), "" + id)) {
            gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
            gzBtn.setEnabled(false);
        }
        preferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        editor = preferencesUser.edit();

        // A missing key yields "", which Gson parses to null, hence the fallbacks to empty lists.
        String dState = preferencesUser.getString("d_state", "");
        dList = gson.fromJson(dState, new TypeToken<List<String>>() {
        }.getType());
        if (dList == null) {
            dList = new ArrayList<>();
        }
        //获取踩状态
        String cState = preferencesUser.getString("c_state", "");
        cList = gson.fromJson(cState, new TypeToken<List<String>>() {
        }.getType());
        if (cList == null) {
            cList = new ArrayList<>();
        }

    }

    @OnClick({R.id.gz_btn, R.id.hd_ll, R.id.zan_count_rb, R.id.zs_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            //关注
            case R.id.gz_btn:
                dialog.show();
                Map<String, String> param = new HashMap<>();
                param.put("article_id", id.toString());
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_article", param, GZ_CODE, this, this);
                break;
            case R.id.hd_ll:
                Intent intent=new Intent(this,WdEditAnswerActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",titleTv.getText().toString());
                bundle.putLong("id",id);
                intent.putExtras(bundle);
                // Request code 1 makes onActivityResult reload the page when the editor closes.
                startActivityForResult(intent,1);
                break;
            case R.id.zan_count_rb:
                // Likes are one-way here: once isZan is 1 the tap does nothing, and while it is 0
                // is_cancel is sent as "0".
                if (!isZan.equals(1)) {
                    dialog.show();
                    param = new HashMap<>();
                    param.put("is_cancel", isZan.toString());
                    param.put("article_id", id.toString());
                    Log.i("点赞参数", new Gson().toJson(param));
                    NoHttpUtil.sendHttpForJsonPost("/api/Article/user/thumbs_up", param, DZ_CODE, this, this);
                }
                break;
            case R.id.zs_btn:
                // userId is set from the detail reply; before that, null is passed on.
                startActivity(new Intent(WdAnswerActivity.this, WdRewardActivity.class).putExtra("userId", userId));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled edit also triggers a full reload.
        if(requestCode==1){
            initData();
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            //回答详情
            case HDXQ_CODE:
                this.id = StringUtil.stringToLong(data.get("id").toString());
                userId = StringUtil.stringToLong(data.get("user_id").toString()).toString();
                titleTv.setText(data.get("title").toString());
                contentTv.setText(data.get("content").toString());
                dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(data.get("created_at").toString()))));
                plTv.setText((StringUtil.stringToInt(data.get("version").toString())).toString());
                llTv.setText((StringUtil.stringToInt(data.get("click").toString())).toString());
                topicId = data.get("topic_id").toString();
                zanCountTv.setText((StringUtil.stringToInt(data.get("thumbs").toString())).toString());
                // Kept as the base version for the next answer update.
                version = StringUtil.stringToInt(data.get("version").toString());

                //判断是否已经点了赞
                if (collect != null && ListUtil.findStrAndDecimals(collect.getThumb(), "" + id)) {
                    zanCountRb.setChecked(true);
                    isZan = 1;
                } else {
                    zanCountRb.setChecked(false);
                    isZan = 0;
                }
                // Without a user object the name and avatar keep their layout defaults, and the
                // reward row is hidden further down.
                Map user = (Map) data.get("user");
                if (user != null) {
                    userNameTv.setText(user.get("nickname").toString());
                    Glide.with(this).load(user.get("avatar").toString()).into(userTxRiv);
                }
                //回答列表
                String comment = gson.toJson(data.get("comment"));
                //评论列表
                if (!"null".equals(comment)) {
                    list = gson.fromJson(comment, new TypeToken<ArrayList<CommentEntity>>() {
                    }.getType());
                    commonAdapter = new CommonAdapterPack<CommentEntity>(this, R.layout.item_answer, list) {

                        @Override
                        protected void convert(ViewHolder holder, CommentEntity commentEntity, int position) {
                            RoundedImageView txRiv = holder.getView(R.id.tx_riv);
                            TextView userNameTv = holder.getView(R.id.user_name_tv);
                            TextView dateTv = holder.getView(R.id.date_tv);
                            TextView contentTv = holder.getView(R.id.content_tv);
                            LinearLayout dLl = holder.getView(R.id.d_ll);
                            LinearLayout cLl = holder.getView(R.id.c_ll);
                            TextView idIszjTv = holder.getView(R.id.id_iszj_tv);
                            // Only an identity of "2" shows the badge; any other value, including
                            // null, hides it, and the else branch resets recycled rows.
                            if("2".equals(commentEntity.getIsIdentity())){
                                idIszjTv.setVisibility(View.VISIBLE);
                            }else{
                                idIszjTv.setVisibility(View.GONE);
                            }
                            TextView dTv = holder.getView(R.id.d_tv);
                            TextView cTv = holder.getView(R.id.c_tv);
                            dTv.setText("(顶" + commentEntity.getDState() + ")");
                            cTv.setText("(踩" + commentEntity.getCState() + ")");

                            // The default tag holds the uuid for the duplicate check and id_index
                            // holds the row position, so one listener can serve every row.
                            dLl.setTag(commentEntity.getUuid());
                            dLl.setTag(R.id.id_index, position);
                            dLl.setOnClickListener(this);

                            cLl.setTag(commentEntity.getUuid());
                            cLl.setTag(R.id.id_index, position);
                            cLl.setOnClickListener(this);
                            if (!StringUtil.isEmpty(commentEntity.getUserImage())) {
                                Glide.with(getBaseContext()).load(commentEntity.getUserImage()).into(txRiv);
                            }
                            userNameTv.setText(commentEntity.getUserName());
                            dateTv.setText(DateUtil.getProclaimed(commentEntity.getCommentDate()));
                            contentTv.setText(commentEntity.getContent());
                        }

                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            switch (view.getId()) {
                                case R.id.d_ll:
                                    // Up-vote example: an answer with 顶3 and 踩1 that this user had
                                    // voted down becomes 顶4 and 踩0, its uuid moves from cList to
                                    // dList, and the whole list is posted.
                                    if (ListUtil.findStr(dList, view.getTag().toString())) {
                                        ToastUtil.showMsg(getBaseContext(), "不能重复顶");
                                    } else {
                                        Integer index = Integer.valueOf(view.getTag(R.id.id_index).toString());
                                        dList.add(list.get(index).getUuid());
                                        list.get(index).setDState(list.get(index).getDState() + 1);
                                        if (ListUtil.findStr(cList, view.getTag().toString())) {
                                            int i = cList.indexOf(view.getTag().toString());
                                            // The extra index check guards remove against a uuid
                                            // that findStr matched but indexOf did not find.
                                            if (i >= 0) {
                                                cList.remove(cList.get(i));
                                                list.get(index).setCState(list.get(index).getCState() - 1);
                                            }
                                        }
                                        // Nothing is saved yet; the vote lists are written to
                                        // preferences only once the server accepts this update.
                                        refreshComment();
                                    }
                                    break;
                                case R.id.c_ll:
                                    // Down-vote mirrors the up-vote: a repeat is refused,
                                    // otherwise 踩 is raised and an earlier 顶 by this user is
                                    // withdrawn.
                                    if (ListUtil.findStr(cList, view.getTag().toString())) {
                                        ToastUtil.showMsg(getBaseContext(), "不能重复踩");
                                    } else {
                                        Integer index = Integer.valueOf(view.getTag(R.id.id_index).toString());

                                        cList.add(list.get(index).getUuid());
                                        list.get(index).setCState(list.get(index).getCState() + 1);
                                        if (ListUtil.findStr(dList, view.getTag().toString())) {
                                            int i = dList.indexOf(view.getTag().toString());
                                            if (i >= 0) {
                                                dList.remove(dList.get(i));
                                                list.get(index).setDState(list.get(index).getDState() - 1);
                                            }
                                        }
                                        refreshComment();
                                    }
                                    break;
                            }

                        }
                    };
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    hdRv.setLayoutManager(layoutManager);

                    hdRv.setAdapter(commonAdapter);
                }

                // The reward row is shown only when the reply carries a user.
                if(data.get("user")==null){
                    zsLl.setVisibility(View.GONE);
                }

                break;
            //关注文章
            case GZ_CODE:
                ToastUtil.showMsg(this, "关注成功");
                // The state cache is refreshed so later screens see the article among the
                // collected ones.
                CommonRequest.instan(this).refreshCache(this);
                gzBtn.setBackgroundResource(R.drawable.bg_circle_min_gray_button);
                gzBtn.setEnabled(false);
                break;

            case DZ_CODE:

                // The count is raised by one locally instead of being read back from the server;
                // the text holds an integer set by the detail reply.
                zanCountTv.setText("" + (Integer.parseInt(zanCountTv.getText().toString()) + 1));
                CommonRequest.instan(this).refreshCache(this);
                isZan = 1;
                break;
            case 3:
                // No "latest" in the reply means the update was accepted: the rows are redrawn,
                // the vote lists saved and the version raised, e.g. 5 becomes 6 for the next post.
                if (data.get("latest")==null) {
                    //评论更新成功，刷新本地缓存
                    commonAdapter.notifyDataSetChanged();
                    UserUtil.setTopAndTra(editor,dList,cList);
                    version++;
                }else{
                    // Otherwise the server's comment list and version replace the local ones,
                    // which discards the local vote counts.
                    Map map = (Map) data.get("latest");
                    //服务器返回的最新评论
                    String comments = gson.toJson(map.get("comment"));
                    version= StringUtil.stringToInt(map.get("version").toString());
                    Log.i("comments",comments);
                    List<CommentEntity> commentEntities = gson.fromJson(comments, new TypeToken<List<CommentEntity>>() {
                    }.getType());
                    list.clear();
                    list.addAll(commentEntities);
                    commonAdapter.notifyDataSetChanged();
                    // The rejected vote is dropped from the vote lists too (back to the stored ones),
                    // so trying again is not refused as a repeat.
                    dList = gson.fromJson(preferencesUser.getString("d_state", "[]"), new TypeToken<List<String>>() {
                    }.getType());
                    cList = gson.fromJson(preferencesUser.getString("c_state", "[]"), new TypeToken<List<String>>() {
                    }.getType());
                    ToastUtil.showMsg(this,"评论更新失败，请再试一次！");
                }
                break;
        }
    }

    //刷新评论
    public void refreshComment() {
        dialog.show();
        String listStr = gson.toJson(list);
        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        param.put("comment", listStr);
        param.put("version", version + "");
        System.out.println("打印参数");
        System.out.println(JsonUtils.mapToJson(param));

        NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/comment", param, 3, this, this);
    }

    @Override
    public void onFailed(int what, Response response) {
        // Only a failed detail load closes the screen, since there is nothing to show; other
        // failures leave it as it is.
        if (what == HDXQ_CODE) {
            finish();
        }

    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the dialog shown for any request is always
        // hidden.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog window; hide in onFinish only conceals it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void headPreBack() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("browse", llTv.getText().toString()+".0");
        resultIntent.putExtras(bundle);
        setResult(1, resultIntent);
    }
}
