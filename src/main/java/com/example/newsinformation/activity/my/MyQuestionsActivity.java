/*
 * Shows the user's question-and-answer posts as a paged list with pull-to-refresh and load-more.
 * getData posts the current page number with type 2 to the user home endpoint. OnSucceed appends
 * the returned rows to list, advances page and records last_page; it builds the adapter on the
 * first response and afterwards only notifies it. onLoadMore compares page with lastPage to decide
 * whether to request again, and onRefresh resets page, list and adapter so the next response
 * rebuilds everything. Tapping a row opens its details for a result, and onActivityResult writes
 * the returned count back into that row.
 */
package com.example.newsinformation.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.qaa.WdIssueActivity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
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

public class MyQuestionsActivity extends BaseHeadActivity implements OnRefreshListener, OnLoadMoreListener,HttpListner {

    @BindView(R.id.query_rv)
    RecyclerView queryRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Next page to request. It starts at 1 and each successful response increments it, so after
     * page N has loaded it holds N+1.
     */
    private Integer page = 1;
    /**
     * last_page from the latest response. It stays null until the first response arrives, and
     * onLoadMore treats null as not yet known.
     */
    private Integer lastPage;
    /**
     * Backing rows for the adapter, with each page appended. onRefresh replaces this instance,
     * which is why the adapter has to be rebuilt as well.
     */
    private List<Map> list = new ArrayList<>();
    /**
     * Position of the row whose details screen was opened. onActivityResult reads it to know which
     * row to update.
     */
    private Integer cIndex;
    private CommonAdapter<Map> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_questions);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorSys);
        setTitle("我的问答");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        this.getData();
    }

    /**
     * Request id 0 is the only one this activity sends, and OnSucceed acts only on that id.
     */
    public void getData(){
        Map<String,String> param = new HashMap<>();
        param.put("type", "2");
        param.put("page",page+"");
        Log.i("打印参数",new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/home",param,0,this,this);
    }

    @Override
    public void OnSucceed(int what, Map map) {
        if(what == 0){
            page++;
            // The response nests a paginated object under list: its data array supplies the rows,
            // and its last_page supplies the bound used by onLoadMore.
            Map listMap = (Map) map.get("list");
            List<Map> ls = (List<Map>) listMap.get("data");
            lastPage = StringUtil.stringToInt(listMap.get("last_page").toString());
            // A missing data array adds no rows, but page and lastPage have already advanced.
            if(ls!=null){
                list.addAll(ls);
            }
            // Only one adapter exists per list instance. Later pages were appended to that same
            // list, so notifying the adapter is enough.
            if(commonAdapter==null){
                commonAdapter = new CommonAdapter<Map>(MyQuestionsActivity.this,R.layout.item_my,list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        LinearLayout wdLl = holder.getView(R.id.wd_ll);
                        wdLl.setVisibility(View.VISIBLE);
                        RoundedImageView wdUserTxRiv = holder.getView(R.id.wd_user_tx_riv);
                        TextView wdUserNameTv = holder.getView(R.id.wd_user_name_tv);
                        TextView wdContentTv = holder.getView(R.id.wd_content_tv);
                        TextView wdLlTv = holder.getView(R.id.wd_ll_tv);
                        TextView wdDateTv = holder.getView(R.id.wd_date_tv);
                        TextView wdHdTv = holder.getView(R.id.wd_hd_tv);
                        TextView wdPlDateTv = holder.getView(R.id.wd_pl_date_tv);
                        TextView wdEditTv = holder.getView(R.id.wd_edit_tv);
                        TextView wdDelTv = holder.getView(R.id.wd_del_tv);
                        //设置值
                        Map user = (Map) map.get("user");
                        Glide.with(getBaseContext()).load(user.get("avatar").toString()).into(wdUserTxRiv);
                        wdUserNameTv.setText(user.get("nickname").toString());
                        wdContentTv.setText(map.get("title").toString());
                        // Values are read through toString, so numeric fields such as click and
                        // created_at are parsed from their text form.
                        wdLlTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                        // created_at is parsed as a long timestamp, turned into a date string by
                        // stampToString, and that string goes to getProclaimed for display.
                        wdDateTv.setText(DateUtil.getProclaimed(DateUtil.stampToString(Long.valueOf(map.get("created_at").toString()))));
                        List<Map> comments = (List<Map>) map.get("comment");
                        // Only the first comment is shown. With no comments, the reply and
                        // reply-date sections are hidden; rows are recycled, so both are set.
                        if(comments!=null&&comments.size()>0){
                            Log.i("专家评论",comments.get(0).get("content").toString());
                            holder.getView(R.id.comment_ll).setVisibility(View.VISIBLE);
                            holder.getView(R.id.wd_pl_date_ll).setVisibility(View.VISIBLE);
                            wdHdTv.setText(comments.get(0).get("content").toString());
                            wdPlDateTv.setText(DateUtil.getProclaimed(comments.get(0).get("commentDate").toString()));
                        }else{
                            LinearLayout wdPlDateLl = holder.getView(R.id.wd_pl_date_ll);
                            LinearLayout commentLl = holder.getView(R.id.comment_ll);
                            commentLl.setVisibility(View.GONE);
                            wdPlDateLl.setVisibility(View.GONE);
                        }
                        // The plain tag carries the item id and the keyed tag carries its
                        // position. Both are reset on every bind, so a recycled row's click acts
                        // on the item it now shows.
                        wdLl.setTag(map.get("id"));
                        wdLl.setTag(R.id.id_index,position);
                        wdLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), WdDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                intent.putExtras(bundle);
                                // Request code 0. cIndex is stored so that onActivityResult can
                                // find the row to update when the details screen returns.
                                startActivityForResult(intent,0);
                                cIndex = (int)view.getTag(R.id.id_index);
                            }
                        });
                        wdEditTv.setTag(map.get("id"));
                        wdEditTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The edit screen gets the same id plus flag 1, and it is started
                                // without expecting a result.
                                Intent intent = new Intent(getBaseContext(), WdIssueActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", StringUtil.stringToLong(view.getTag().toString()));
                                bundle.putString("flag","1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        wdDelTv.setTag(map.get("id"));
                        wdDelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
                queryRv.setLayoutManager(layoutManager);
                queryRv.setAdapter(commonAdapter);
            }else{
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // getData serves both refresh and load-more, and the response does not record which one
        // started it, so both indicators are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points at the next page after the last successful load
        if(lastPage == null){
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        }else if(page<=lastPage){
            this.getData();
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the adapter makes OnSucceed build a new one over the fresh list and attach it
        // to the RecyclerView. The old adapter would still point at the previous list.
        page = 1;
        commonAdapter = null;
        list = new ArrayList<>();
        this.getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On result code 0, the browse extra from the details screen replaces the click value of
        // the row at cIndex, and the list is redrawn.
        if(resultCode == 0){
            String browse = intent.getStringExtra("browse");
            list.get(cIndex).put("click",browse);
            commonAdapter.notifyDataSetChanged();
        }
    }
}
