/*
 * Builds an e-book list screen filled with placeholder content. It creates two option tabs through
 * the base class's setOptionsLl, a radio group of category buttons separated by thin dividers, and
 * a RecyclerView of three blank book rows. onCreate binds the views, registers the activity as the
 * refresh and load-more listener, then calls getData once to build everything. A tab click goes
 * through cutStyle to move the underline marker, a category change only prints the checked
 * button's tag, and a row click opens BookDetailsActivity. Refresh and load-more finish at once
 * without loading anything.
 */
package com.example.newsinformation.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseOptionActivity;
import com.example.newsinformation.utils.ScaleUtils;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书列表
 */
public class BookListActivity extends BaseOptionActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Injected by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.book_rv)
    RecyclerView bookRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Titles of the option tabs, rebuilt on each getData call, in the same order as the listener
     * list handed to setOptionsLl.
     */
    List<String> titles;
    @BindView(R.id.type_rg)
    RadioGroup typeRg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_book_list);
        // Order matters: views must be inflated by setContentView before ButterKnife.bind can find
        // them, and refreshLayout must be bound before the listeners are attached.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        getData();
    }

    /**
     * 获取列表数据及内部数据初始化
     */
    public void getData() {
        titles = new ArrayList<String>();
        titles.add("热门");
        titles.add("全部");
        // One listener per title, in the same order. The two differ only in the printed text, and
        // both pass the clicked tab view to cutStyle.
        List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("事件1");
                cutStyle(v);
            }
        });
        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("事件2");
                cutStyle(v);
            }
        });

        setOptionsLl(titles, listenerList);

        //类型切换
        List<String> list = new ArrayList<String>();
        list.add("经济学");
        list.add("投资理财");
        list.add("企业领袖");
        list.add("管理专家");
        list.add("证券名家");
        // 10 dp converted to pixels for the screen density, used as the left and right padding of
        // each category button.
        int dp = ScaleUtils.dip2px(BookListActivity.this, 10);
        for (int i = 0; i < list.size(); i++) {
            // Each button is inflated with no parent and added to the group in list order. Its tag
            // is "k" plus its index, so the five categories get the tags k0 to k4.
            Button button = (Button) LayoutInflater.from(this).inflate(R.layout.item_radio, null);
            button.setTag("k" + i);
            button.setPadding(dp, 0, dp, 0);
            button.setText(list.get(i));
            typeRg.addView(button);
            // A divider follows every button except the last, so five buttons get four dividers
            // between them.
            if (i != list.size() - 1) {
                //间隔线
                View divider = new View(this);
                // The divider is 1 by 40 in raw pixels, not dp, so its visible size changes with
                // screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 40);
                divider.setBackgroundResource(R.color.colorBlack);
                divider.setLayoutParams(params);
                typeRg.addView(divider);
            }
        }
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the newly checked child by its id and prints the "k" tag it got in the
                // loop above.
                RadioButton radioButton = group.findViewById(checkedId);
                System.out.println(radioButton.getTag());
            }
        });


        // Three empty strings make three placeholder rows; convert ignores the item value and only
        // wires the click handlers.
        List<String> data = new ArrayList<String>();
        data.add("");
        data.add("");
        data.add("");

        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(this, R.layout.item_book, data) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                LinearLayout contextLine = viewHolder.getView(R.id.context_line);
                TextView dy_tv = viewHolder.getView(R.id.dy_tv);
                // Handlers are set again each time a row is bound, which replaces those left on a
                // recycled view.
                dy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("订阅");
                    }
                });
                contextLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the details screen with no extras, so every row leads to the same
                        // page.
                        Intent intent = new Intent(getBaseContext(), BookDetailsActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bookRv.setLayoutManager(layoutManager);
        bookRv.setAdapter(commonAdapter);

    }

    /**
     * Hides the bottom_v marker in every child of options_ll that has one, then shows the marker
     * inside the clicked view, so only one tab stays underlined. The clicked view must contain
     * bottom_v, or the last line throws a NullPointerException.
     */
    public void cutStyle(View v) {
        LinearLayout optionsLl = findViewById(R.id.options_ll);
        for (int i = 0; i < optionsLl.getChildCount(); i++) {
            View view = optionsLl.getChildAt(i).findViewById(R.id.bottom_v);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        v.findViewById(R.id.bottom_v).setVisibility(View.VISIBLE);

    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Ends the load-more at once and marks the list as having no more data, so further pulls
        // do not trigger new loads.
        refreshlayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Ends the refresh at once; the rows built in getData stay as they are.
        refreshlayout.finishRefresh();
    }
}
