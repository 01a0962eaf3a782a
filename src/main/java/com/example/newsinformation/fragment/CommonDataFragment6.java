/*
 * Builds a book page from fixed local content, with no network request. The banner gets three
 * image addresses and no captions. A row of five text labels with thin dividers fills titlesLl,
 * and a list of four blank rows goes in mrtjRv. Each row opens BookDetailsActivity with no extras.
 * Pull-up loading appends one more blank row, and pull-down refresh ends at once without changing
 * anything.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.book.BookDetailsActivity;
import com.example.newsinformation.activity.book.BookListActivity;
import com.example.newsinformation.plug.MyBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonDataFragment6 extends Fragment implements OnRefreshListener, OnLoadMoreListener{
    LinearLayout titlesLl;
    TextView toDyTv;
    SmartRefreshLayout refreshLayout;
    RecyclerView mrtjRv;
    private View inflate;
    /**
     * Backing list of the adapter. Only its length matters, because convert never reads the row
     * strings.
     */
    private List<String> list;
    private CommonAdapter commonAdapter;
    public static CommonDataFragment6 newInstance(String index) {
        Bundle b = new Bundle();
        b.putString("index", index);
        CommonDataFragment6 fragment = new CommonDataFragment6();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, banner, labels and list only once and reuses them afterwards.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment6, container, false);
            ButterKnife.bind(this, inflate);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            MyBanner myBanner=new MyBanner();
            // This local list holds only the banner images and hides the field of the same name.
            // The caption and entry arguments are passed as null.
            List<String> list=new ArrayList<>();
            list.add("http://inews.gtimg.com/newsapp_ls/0/12766013106_640330/0");
            list.add("http://inews.gtimg.com/newsapp_ls/0/12765730466_640330/0");
            list.add("http://inews.gtimg.com/newsapp_ls/0/12765830137_640330/0");
            myBanner.initBanner(list,inflate,null,null,getActivity());
            initData();
        }
        return inflate;
    }

    public void initData(){
        // Adds five labels, with a divider after every label except the last (i == 4), so titlesLl
        // gains nine children.
        for (int i=0;i<5;i++){
            TextView tv=new TextView(getActivity());
            tv.setTextColor(getResources().getColor(R.color.colorBlack));
            tv.setText("咚咚咚");
            titlesLl.addView(tv);
            if (i!=4){
                View view=new View(getActivity());
                // Each divider is 1 pixel wide, as tall as the row, with 15-pixel margins on both
                // sides.
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin=15;
                layoutParams.rightMargin=15;
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(getResources().getColor(R.color.colorBlack));
                titlesLl.addView(view);
            }
        }
        getData();
    }

    public void getData(){
        // Four empty strings give four rows. Each call makes a new list and a new adapter.
        list=new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        commonAdapter=new CommonAdapter<String>(getActivity(),R.layout.item_infomation2,list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Prints each bound position to standard output.
                System.out.println(position);
                LinearLayout contextLine = holder.getView(R.id.context_line);
                // Every row opens the same screen and passes no data about which row was tapped.
                contextLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), BookDetailsActivity.class);
                        startActivity(intent);
                    }
                });

            }
        };
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        mrtjRv.setLayoutManager(layoutManager);
        mrtjRv.setAdapter(commonAdapter);
    }

    /**
     * Only the toDy_tv case is handled, and it opens BookListActivity.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toDy_tv:
                Intent intent=new Intent(getActivity(), BookListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ends the pull-up animation first, then grows the list by one row, for example from 4
        // rows to 5.
        refreshLayout.finishLoadMore();
        list.add("");
        System.out.println("上拉加载....");
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh ends immediately and leaves the list as it is.
        refreshLayout.finishRefresh();
    }
}
