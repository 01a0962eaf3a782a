/*
 * Shows the regulatory article list for the category passed in the launching intent. If the
 * "title" extra holds sub-categories, one tab per entry is shown, each page backed by a
 * RegulatoryFragment built by MyAdapter. Otherwise the tab area is hidden, and this activity loads
 * pages itself by POSTing id and page to rule_list and fills zcRv. OnSucceed creates the adapter
 * on the first page and appends later pages; onLoadMore and onFailed move the page counter.
 * Tapping an item opens ArticleActivity for a result and records its position, so onActivityResult
 * can raise that item's click count locally.
 */
package com.example.newsinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.fragment.RegulatoryFragment;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.TabViewUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegulatoryListActivity extends BaseHeadActivity implements HttpListner, OnLoadMoreListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    private Gson gson = new Gson();
    private List<Map> titles;
    RefreshLayout refreshLayout;
    private String id;
    RecyclerView zcRv;
    private List<Map> list;
    private CommonAdapter<Map> commonAdapter;
    /**
     * Page number of the most recent request, starting at 1; lastPage stays null until the first
     * page response arrives.
     */
    private Integer page = 1;
    private Integer lastPage;
    LinearLayout contentLl;
    LinearLayout flLl;
    LinearLayout searchLl;
    LinearLayout contentTopLl;
    /**
     * List position of the item last tapped, set in the item click handler and read when
     * ArticleActivity returns.
     */
    private Integer cIndex;
    /**
     * Position of the most recently selected tab, updated by the tab listener in initData.
     */
    private Integer tabLayoutIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulatory_list);
        SpUtils.setFontSize(this);
        // Binding must come before refreshLayout and the other view fields are touched below, or
        // they would still be null.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui2);
        // Pull-to-refresh is off, so only load-more gestures trigger further requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        initData();
    }

    /**
     * Expects the extras "title" (a JSON array of objects with "name" and "id", or empty or absent
     * for the single list), "name" and "id"; the bundle is used without a null check.
     */
    public void initData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title");
        String name = bundle.getString("name");
        id = bundle.getString("id");
        setTitle(name);
        Log.i("打印接收的参数", id);
        Log.i("title:", String.valueOf(title));
        // Gson yields null for a null or empty title, which sends control to the single-list
        // branch.
        titles = gson.fromJson(title, new TypeToken<List<Map>>() {
        }.getType());
        if (titles != null && titles.size() > 0) {
            for (int i = 0; i < titles.size(); i++) {
                Log.i("name", titles.get(i).get("name").toString());
                tabLayout.addTab(tabLayout.newTab().setText(titles.get(i).get("name").toString()));
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The tabs show the page titles from MyAdapter.getPageTitle once the pager is
            // attached, and each page gets its own fragment.
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),titles));
            tabLayout.setupWithViewPager(viewPager);
            TabViewUtil.setIndicatorWidth(tabLayout,20);
        } else {
            // Single-list mode: the tab header is hidden, the list container is shown and page 1
            // is requested here.
            contentTopLl.setVisibility(View.GONE);
            contentLl.setVisibility(View.VISIBLE);
            getData();
        }
        // The listener is registered in both modes; in single-list mode no tabs exist, so it never
        // fires.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("打印index" + tab.getPosition());
                tabLayoutIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Request code 0 is the value OnSucceed checks, and this activity serves as both the context
     * and the listener.
     */
    public void getData() {
        Map map = new HashMap();
        map.put("id", id);
        map.put("page", page + "");
        Log.i("查询政策规章参数", gson.toJson(map));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/rule_list", map, 0, RegulatoryListActivity.this, RegulatoryListActivity.this);
    }

    @Override
    public void OnSucceed(final int what, Map data) {
        if (what == 0) {
            // The first successful response builds the list, the adapter and lastPage; later
            // responses only append, so lastPage is read once.
            if (commonAdapter == null) {
                list = new ArrayList<>();
                list.addAll((List<Map>) data.get("data"));
                lastPage = StringUtil.stringToInt(data.get("last_page").toString());
                commonAdapter = new CommonAdapter<Map>(RegulatoryListActivity.this, R.layout.item_infomation2, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        ImageView imageView = holder.getView(R.id.zx_iv);
                        imageView.setVisibility(View.GONE);//先隐藏掉图片
                        TextView title_tv = holder.getView(R.id.title_tv);
                        title_tv.setText(map.get("title").toString());
                        TextView jj_tv = holder.getView(R.id.jj_tv);
                        jj_tv.setText(map.get("brief").toString());
                        TextView ll_tv = holder.getView(R.id.ll_tv);
                        ll_tv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                        LinearLayout linearLayout = holder.getView(R.id.context_line);
                        // The untagged value holds the article id and the id_index tag holds the
                        // position; the click handler reads both back from the view.
                        linearLayout.setTag(map.get("id").toString());
                        linearLayout.setTag(R.id.id_index, position);
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), ArticleActivity.class);
                                long articleId = StringUtil.stringToLong(v.getTag().toString());
                                Bundle bundle = new Bundle();
                                bundle.putLong("id", articleId);
                                intent.putExtras(bundle);
                                // Request code 0 matches the case in onActivityResult, and cIndex
                                // is stored so that result knows which row to update.
                                startActivityForResult(intent, 0);
                                cIndex = (Integer) v.getTag(R.id.id_index);
                            }
                        });

                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                zcRv.setLayoutManager(layoutManager);
                zcRv.setAdapter(commonAdapter);
            } else {
                // Load-more pages are appended after the rows already shown, and the whole list is
                // redrawn.
                list.addAll((List<Map>) data.get("data"));
                commonAdapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onFailed(int what, Response response) {
        // A failed load-more fetches the same page again on the next one.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onFinish(int what) {
        // Ends the load-more animation started by onLoadMore.
        refreshLayout.finishLoadMore();
    }

    /**
     * Reached through the click listener that the view binding attaches to search_ll.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                Intent intent = new Intent(this, SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "9.0");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page < lastPage) {
            page++;
            getData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Runs for any result code, including a cancelled return, and needs a prior item
                // tap to have set cIndex. A stored click value is read as an integer, incremented,
                // and written back as a string ending in ".0".
                Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
                click++;
                list.get(cIndex).put("click", click + ".0");
                commonAdapter.notifyDataSetChanged();
                break;
        }

    }
    /**
     * Supplies one page per sub-category entry, in the order of the parsed titles.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Map> titles;

        public MyAdapter(FragmentManager fm,List<Map> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position,
            // so each fragment gets its entry's id once.
            return RegulatoryFragment.newInstance(titles.get(i).get("id").toString());

        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).get("name").toString();

        }

    }
}
