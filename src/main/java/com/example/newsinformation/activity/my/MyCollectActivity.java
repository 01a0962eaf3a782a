/*
 * Shows the user's saved items in one paged list and updates a row's count when the user comes
 * back from an item. onCreate wires the refresh layout and asks for page 1. OnSucceed either
 * builds the adapter from the first page or appends later pages to the same list, and onLoadMore
 * uses page and lastPage to decide whether to ask for more. Each row shows one of three layout
 * sections, chosen by the item's type. Taps on articles and questions store the row position in
 * cIndex, so onActivityResult can rewrite that row's "click" value, while onRefresh drops the list
 * and adapter so the next reply starts over.
 */
package com.example.newsinformation.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own HTTP callback and as both refresh listeners, so every reply arrives in OnSucceed
 * under the what code 0 that initData uses.
 */
public class MyCollectActivity extends BaseHeadActivity implements HttpListner, OnRefreshListener, OnLoadMoreListener {


    /**
     * Filled by ButterKnife.bind in onCreate, so neither view may be used before that call.
     */
    @BindView(R.id.collect_rv)
    RecyclerView collectRv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(MyCollectActivity.this);
        setContentView(R.layout.activity_my_collect);
        // Fills collectRv and refreshLayout; the listener calls below need these views to be
        // non-null.
        ButterKnife.bind(MyCollectActivity.this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("我的收藏");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        // Both listeners are this activity, so pulling up calls onLoadMore and pulling down calls
        // onRefresh.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Requests page 1; the list only appears once OnSucceed gets the reply.
        initData();
    }

    /**
     * Counts pages received plus one: the page the next request asks for.
     */
    private Integer page = 1;

    /**
     * Posts the current page under "page" with what code 0. page is not changed here; it only
     * moves on when a reply succeeds, so a failed page is asked for again with the same number.
     */
    public void initData() {
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/collection_list", java.util.Collections.singletonMap("page", "" + page), 0, this, this);
    }

    /**
     * Built from the first page's data; while it is null, the next reply is treated as a first
     * page.
     */
    private CommonAdapter<Map> commonAdapter;
    /**
     * The same list object the adapter was built with, so appending to it and calling
     * notifyDataSetChanged shows the new rows.
     */
    private List<Map> list;

    /**
     * Highest page number the server reports, taken from "last_page".
     */
    private Integer lastPage;
    /**
     * Adapter position of the last tapped article or question row, read in onActivityResult to
     * find the row to update.
     */
    private Integer cIndex;
    @Override
    public void OnSucceed(int what, Map result) {
        if (what == 0) {
            // Example with last_page 3: after page 1 arrives, page becomes 2, and load-more then
            // asks for 2 and 3. After page 3 arrives, page is 4, so onLoadMore reports no more
            // data.
            page++;
            if (commonAdapter == null) {
                // lastPage is read only from the first response. Until that arrives it stays null
                // and onLoadMore only ends the load.
                lastPage = StringUtil.stringToInt(result.get("last_page").toString());
                // The server's data array itself becomes the backing list.
                list = (List<Map>) result.get("data");
                commonAdapter = new CommonAdapter<Map>(this, R.layout.item_infomation, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map data, int position) {
                        // The type is matched against the texts "0.0", "1.0", "2.0" and "3.0", so
                        // the number must arrive in that decimal form. Any other value leaves all
                        // three sections hidden and the row blank.
                        String type = data.get("type").toString();
                        // A reused row is first cleared of the section it showed before.
                        holder.getView(R.id.advertising1_line).setVisibility(View.GONE);
                        holder.getView(R.id.advertising4_line).setVisibility(View.GONE);
                        holder.getView(R.id.advertising5_line).setVisibility(View.GONE);
                        // Article: shows title, image and click count, and opens ArticleActivity
                        // for a result with request code 0.
                        if ("0.0".equals(type)) {
                            LinearLayout advertising1Line = holder.getView(R.id.advertising1_line);
                            TextView typeTextTv = holder.getView(R.id.type_text_tv);
                            TextView title_tv = holder.getView(R.id.title_tv);
                            ImageView zx_iv = holder.getView(R.id.zx_iv);
                            TextView ll_tv = holder.getView(R.id.ll_tv);
                            // The count shown is the integer StringUtil.stringToInt makes of the
                            // stored text, not the raw text.
                            ll_tv.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                            title_tv.setText(data.get("title").toString());
                            GlideUtil.setImage(MyCollectActivity.this.getBaseContext(), data.get("image").toString(), zx_iv);
                            typeTextTv.setVisibility(View.VISIBLE);
                            typeTextTv.setText("文章");
                            Button zdBtn = holder.getView(R.id.zd_btn);
                            zdBtn.setVisibility(View.GONE);
                            advertising1Line.setVisibility(View.VISIBLE);
                            // The plain tag holds the id and the id_index tag holds the position;
                            // onClick reads both back from the tapped view, not from captured
                            // variables.
                            advertising1Line.setTag(data.get("id").toString());
                            advertising1Line.setTag(R.id.id_index, position);
                            advertising1Line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyCollectActivity.this.getBaseContext(), ArticleActivity.class);
                                    long id = StringUtil.stringToLong(v.getTag().toString());
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", id);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 0);
                                    // Setting cIndex after the launch is still in time, because
                                    // onActivityResult only runs once the opened screen returns.
                                    cIndex = (Integer) v.getTag(R.id.id_index);
                                }
                            });
                        } else if ("1.0".equals(type)) {
                            TextView typeTextTv = holder.getView(R.id.type_text_tv1);
                            TextView spTitleTv = holder.getView(R.id.sp_title_tv);
                            ImageView spImageIv = holder.getView(R.id.sp_image_iv);
                            TextView spZanTv = holder.getView(R.id.sp_zan_tv);
                            spTitleTv.setText(data.get("title").toString());
                            GlideUtil.setImage(MyCollectActivity.this.getBaseContext(), data.get("image").toString(), spImageIv);
                            spZanTv.setText(StringUtil.stringToInt(data.get("thumbs").toString()).toString());
                            typeTextTv.setVisibility(View.VISIBLE);
                            typeTextTv.setText("视频");
                            LinearLayout advertising4Line = holder.getView(R.id.advertising4_line);
                            advertising4Line.setVisibility(View.VISIBLE);
                            advertising4Line.setTag(data.get("id").toString());
                            advertising4Line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyCollectActivity.this.getBaseContext(), VideoDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", StringUtil.stringToLong(v.getTag().toString()));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } else if ("2.0".equals(type)) {
                            LinearLayout advertising5Line = holder.getView(R.id.advertising5_line);
                            TextView title_tv = holder.getView(R.id.wd_title_tv);
                            TextView content_tv = holder.getView(R.id.content_tv);
                            TextView pl_tv = holder.getView(R.id.pl_tv);
                            TextView wd_ll_tv = holder.getView(R.id.wd_ll_tv);
                            title_tv.setText(data.get("title").toString());
                            content_tv.setText(data.get("content").toString());
                            pl_tv.setText(StringUtil.stringToInt(data.get("version").toString()).toString());
                            wd_ll_tv.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                            Button zdBtn = holder.getView(R.id.zd_btn);
                            zdBtn.setVisibility(View.GONE);
                            advertising5Line.setVisibility(View.VISIBLE);
                            // Here the raw id value is the tag; onClick turns it into text before
                            // parsing it to a long.
                            advertising5Line.setTag(data.get("id"));
                            advertising5Line.setTag(R.id.id_index, position);
                            advertising5Line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyCollectActivity.this.getBaseContext(), WdDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", StringUtil.stringToLong(v.getTag().toString()));
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 1);
                                    cIndex = (Integer) v.getTag(R.id.id_index);
                                }
                            });
                        } else if ("3.0".equals(type)) {
                            LinearLayout advertising1Line = holder.getView(R.id.advertising1_line);
                            TextView typeTextTv = holder.getView(R.id.type_text_tv);
                            TextView titleTv = holder.getView(R.id.title_tv);
                            ImageView zxIv = holder.getView(R.id.zx_iv);
                            TextView llTv = holder.getView(R.id.ll_tv);
                            titleTv.setText(data.get("title").toString());
                            Glide.with(getBaseContext()).load(data.get("image").toString()).into(zxIv);
                            llTv.setText(StringUtil.stringToInt(data.get("click").toString()).toString());
                            typeTextTv.setVisibility(View.VISIBLE);
                            typeTextTv.setText("文件");
                            Button zdBtn = holder.getView(R.id.zd_btn);
                            zdBtn.setTag(data.get("id"));
                            zdBtn.setVisibility(View.GONE);
                            advertising1Line.setVisibility(View.VISIBLE);
                            advertising1Line.setTag(data.get("id"));
                            advertising1Line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyCollectActivity.this.getBaseContext(), ProtocolTempActivity.class);
                                    Bundle bundle = new Bundle();
                                    String tag = v.getTag().toString();
                                    bundle.putString("id", tag);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                };
                // The layout manager and adapter are attached only when a new adapter is built;
                // later pages only append.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCollectActivity.this);
                collectRv.setLayoutManager(linearLayoutManager);
                collectRv.setAdapter(commonAdapter);
            } else {
                // Later pages are appended to the list the adapter already holds.
                list.addAll((List<Map>) result.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Ends both the load-more and the refresh indicator, since this one callback serves
        // requests started by either.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page <= lastPage) {
            initData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page, adapter and list makes the next reply take the first-page branch of
        // OnSucceed, which reads last_page again. The old rows stay on screen until that reply
        // builds a new adapter.
        page = 1;
        commonAdapter = null;
        list = null;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs whatever the resultCode. It relies on cIndex from the last tap that used
        // request code 0 or 1, and is skipped while a refresh has cleared the list.
        if (list == null) {
            return;
        }
        // Request code 0 comes from an article tap and 1 from a question tap; any other code
        // changes nothing.
        if (requestCode == 0) {
            // The row's stored click text is parsed to an integer before the increment below.
            Integer clickCount = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            // The count is written back in the ".0" form. Example: a count of 12 gives 12 + 1 =
            // 13, which concatenates to "13.0".
            list.get(cIndex).put("click", clickCount + 1 + ".0");
            commonAdapter.notifyDataSetChanged();
        } else if (requestCode == 1) {
            // The question screen's returned "browse" extra replaces the click text as is, and the
            // row redraws with it.
            String browse = data.getStringExtra("browse");
            list.get(cIndex).put("click", browse);
            commonAdapter.notifyDataSetChanged();
        }
    }
}
