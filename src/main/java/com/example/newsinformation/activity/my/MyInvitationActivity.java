/*
 * Lists users who can be invited to answer an article and sends the invitations. getData posts
 * type 0, the page and the search keyword. OnSucceed builds the adapter on the first page and
 * appends later pages, and onLoadMore walks pages up to last_page with pull-to-refresh turned off.
 * onSearch restarts paging for a new keyword. Tapping a row's button shows a progress dialog and
 * posts invite_reply with that user's id and the article id. On success the row is marked invited
 * and its button disabled, and the dialog is hidden when the request finishes.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseSearchActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心--仅被邀请好友
 */
public class MyInvitationActivity extends BaseSearchActivity implements HeadRightOnclickListen, HttpListner, OnLoadMoreListener {
    /**
     * Next page to request. It is incremented after each reply, so it is one past the last loaded
     * page.
     */
    private Integer page = 1;
    /**
     * Null until the first page's last_page value arrives.
     */
    private Integer lastPage;
    private CommonAdapter<Map> commonAdapter;
    private List<Map> list;
    /**
     * Null until the user searches, so the first request puts null as word.
     */
    private String searchKey;
    @BindView(R.id.user_rv)
    RecyclerView userRv;
    /**
     * Article id from the intent's "id" extra, sent as article_id with each invitation.
     */
    private String id;
    /**
     * Progress dialog shown during an invitation request. It is hidden when the request finishes
     * and dismissed in onDestroy.
     */
    private Dialog dialog;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_invitation);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setOnSearchListen(this);
        // Only load-more is enabled, so a new list comes from onSearch rather than from
        // pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        dialog = DialogUtil.getInstance(this);
        getData();
    }

    public void getData() {
        // Read on every call, which requires the launching intent to carry an extras bundle with a
        // string "id".
        id=getIntent().getExtras().getString("id");

        Map<String, String> param = new HashMap<>();
        param.put("type", "0");
        param.put("page", page + "");
        param.put("word", searchKey);
        Log.i("邀请好友列表搜索参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/search", param, 0, this, this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onSearch(String searchKey) {
        this.searchKey = searchKey;
        // Resetting page, adapter and list makes the next reply build a new adapter for the new
        // keyword instead of appending to the old results.
        page = 1;
        commonAdapter = null;
        list = null;
        getData();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            page += 1;
            if (commonAdapter == null) {
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                // Rows stay as the maps from the reply, so the adapter can later add an "invited"
                // key to them.
                list = (List<Map>) data.get("data");
                commonAdapter = new CommonAdapterPack<Map>(this, R.layout.item_user, list) {
                    // Button of the last tapped row, kept so the reply handler can update it. One
                    // field serves every row.
                    private Button btn;

                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        RoundedImageView userTxRiv = holder.getView(R.id.user_tx_riv);//头像
                        TextView userNameTv = holder.getView(R.id.user_name_tv);//昵称
                        Button gzBtn = holder.getView(R.id.gz_btn);//关注
                        Glide.with(getBaseContext()).load(map.get("avatar").toString()).into(userTxRiv);
                        userNameTv.setText(map.get("nickname").toString());
                        gzBtn.setText("邀请");
                        // Rows are recycled, so the button is greyed out only for a user invited
                        // from this list.
                        if (map.get("invited") != null) {
                            gzBtn.setBackgroundResource(R.drawable.bg_circle_gray);
                            gzBtn.setEnabled(false);
                        } else {
                            gzBtn.setBackgroundResource(R.drawable.bg_circle_min_sys_button);
                            gzBtn.setEnabled(true);
                        }
                        // The user id travels in the button tag and is read back when the button
                        // is tapped; the row position rides along to mark the row invited.
                        gzBtn.setTag(map.get("id").toString());
                        gzBtn.setTag(R.id.id_index, position);
                        gzBtn.setOnClickListener(this);
                    }

                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        // Every bound button uses this adapter as its listener, so only gz_btn
                        // clicks start an invitation.
                        if (view.getId() == R.id.gz_btn) {
                            btn = (Button) view;
                            dialog.show();
                            // The tag string is parsed to a long and written back as a string for
                            // the to_user_id parameter.
                            Long userId = StringUtil.stringToLong(view.getTag().toString());
                            Map<String, String> param = new ArrayMap<>();
                            param.put("to_user_id", userId + "");
                            param.put("article_id", id);
                            NoHttpUtil.sendHttpForJsonPost("/api/Article/wisdom/invite_reply", param, 0, mContext, new HttpCall());
                        }
                    }

                    class HttpCall implements HttpListner {
                        @Override
                        public void OnSucceed(int what, Map data) {
                            if (what == 0) {
                                // Setting invited on the backing map, found by the row index kept
                                // in the tag, keeps the row grey when it is bound again.
                                getDatas().get((Integer) btn.getTag(R.id.id_index)).put("invited", true);
                                btn.setBackgroundResource(R.drawable.bg_circle_gray);
                                btn.setEnabled(false);
                                ToastUtil.showMsg(mContext, "邀请成功");
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {

                        }

                        @Override
                        public void onFinish(int what) {
                            // Hiding the dialog here rather than in OnSucceed also closes it for
                            // replies whose what is not 0.
                            dialog.hide();
                        }
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                userRv.setLayoutManager(layoutManager);
                userRv.setAdapter(commonAdapter);
            } else {
                // Later pages are appended to the same list the adapter holds, and then the
                // adapter is notified.
                list.addAll((List<Map>) data.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Only load-more needs stopping because refresh is disabled.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null) dialog.dismiss();
    }
}
