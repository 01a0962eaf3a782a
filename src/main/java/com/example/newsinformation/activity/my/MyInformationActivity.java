/*
 * Shows the user's message list and pages through it with pull-to-refresh and load-more. onCreate
 * sets up the header and listeners, then getData posts the current page with request code 0.
 * OnSucceed parses the reply: on the first page it builds the adapter, and on later pages it
 * appends. onFinish stops both indicators. page, lastPage, list and commonAdapter are shared
 * between these callbacks, and a null adapter means the next reply starts a fresh list, which is
 * how onRefresh restarts from page one. Tapping a message opens WdAnswerActivity with the
 * message's mix_id as a long "id" extra.
 */
package com.example.newsinformation.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.qaa.WdAnswerActivity;
import com.example.newsinformation.entity.SysMessageEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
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

import java.util.List;
import java.util.Map;

/**
 * 个人中心消息
 */
public class MyInformationActivity extends BaseHeadActivity implements OnRefreshListener, OnLoadMoreListener, HttpListner {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request. It advances only when a reply arrives, so it is one past the last page
     * loaded, or 1 before any page has loaded.
     */
    private Integer page = 1;
    /**
     * Page count taken from the first page's last_page field. It stays null until that reply
     * arrives, and onLoadMore treats null as not yet known.
     */
    private Integer lastPage;
    /**
     * Null means no list is shown yet for the current load sequence, so OnSucceed builds a new
     * adapter instead of appending.
     */
    private CommonAdapter<SysMessageEntity> commonAdapter;
    private List<SysMessageEntity> list;
    @BindView(R.id.user_rv)
    RecyclerView userRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_information);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("消息");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        getData();
    }

    public void getData() {
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/my_message", java.util.Collections.singletonMap("page", "" + page), 0, this, this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            getData();
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the adapter and list makes the next reply build a new adapter and set it on the
        // RecyclerView, so the old rows are replaced rather than appended to.
        commonAdapter = null;
        list = null;
        page = 1;
        getData();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        if (what == 0) {
            page += 1;
            if (commonAdapter == null) {
                // Gson first yields generic maps, so the list is written back to JSON and read
                // again with a TypeToken to get SysMessageEntity objects.
                list = gson.fromJson(gson.toJson(data.get("data")), new TypeToken<List<SysMessageEntity>>() {
                }.getType());
                // lastPage is read only from the first page of each load sequence.
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
            }else{
                // When an adapter already exists, the new page is appended to its list and the
                // adapter is notified. The return then skips building a new adapter.
                list.addAll((List<SysMessageEntity>) gson.fromJson(gson.toJson(data.get("data")), new TypeToken<List<SysMessageEntity>>() {
                }.getType()));

                commonAdapter.notifyDataSetChanged();

                return;
            }

            commonAdapter = new CommonAdapter<SysMessageEntity>(this, R.layout.item_user, list) {
                @Override
                protected void convert(ViewHolder holder, SysMessageEntity sysMessage, int position) {
                    LinearLayout gzLl = holder.getView(R.id.gz_ll);//关注
                    TextView userNameTv = holder.getView(R.id.user_name_tv);//名字
                    TextView dateTv = holder.getView(R.id.date_tv);
                    ImageView dianIv = holder.getView(R.id.dian_iv);
                    TextView phoneTv = holder.getView(R.id.phone_tv);//信件主体
                    RoundedImageView userTxRiv = holder.getView(R.id.user_tx_riv);//头像
                    // item_user is shared with other lists, so the follow block and dot are hidden
                    // and the date is shown on every bind.
                    gzLl.setVisibility(View.GONE);
                    dateTv.setVisibility(View.VISIBLE);
                    dianIv.setVisibility(View.GONE);
                    // from_user arrives as a map, and its avatar and nickname values are read with
                    // toString.
                    Map fromUser = (Map) sysMessage.getFrom_user();
                    String avatar = fromUser.get("avatar").toString();
                    if (!StringUtil.isEmpty(avatar)) {
                        Glide.with(getBaseContext()).load(avatar).into(userTxRiv);
                    }
                    phoneTv.setText(sysMessage.getMessage());
                    userNameTv.setText(fromUser.get("nickname").toString());
                    // add_time goes through DateUtil twice: first to a date string, then to the
                    // text shown.
                    dateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(sysMessage.getAdd_time())));

                    LinearLayout itemContentLl = holder.getView(R.id.item_content_ll);
                    // The mix_id travels in the row's tag and is parsed back to a long on click,
                    // so the listener needs no captured entity.
                    itemContentLl.setTag(sysMessage.getMix_id());
                    itemContentLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getBaseContext(), WdAnswerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", Long.valueOf(view.getTag().toString()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            userRv.setLayoutManager(layoutManager);
            userRv.setAdapter(commonAdapter);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Both indicators are stopped because refresh and load-more share request code 0, and this
        // callback cannot tell which one started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
