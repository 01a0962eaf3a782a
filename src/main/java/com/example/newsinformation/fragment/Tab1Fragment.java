/*
 * Builds the home screen's category tabs. The first onCreateView inflates and binds the layout
 * once and sends a GET for the category list with request code 0, passing this fragment as the
 * listener; later calls return the same cached view. When OnSucceed gets that response it loads
 * the logo, installs a MyAdapter over the category maps, ties the TabLayout to the ViewPager and
 * registers itself with the hosting TabActivity. setAction only works after that response, because
 * the tabs it selects are created there.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.SearchActivity;
import com.example.newsinformation.activity.TabActivity;
import com.example.newsinformation.utils.TabViewUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

public class Tab1Fragment extends Fragment implements HttpListner {

    private Unbinder unbinder;
    /**
     * Root view cached across onCreateView calls. Once it is set, later calls skip inflating,
     * binding and the network request.
     */
    private View inflate;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.search_et)
    EditText searchEt;
    /**
     * Category maps from the response. Each map is read for "name" (the tab title) and "id" (which
     * page to show), and the adapter is given this same list.
     */
    private List<Map> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(inflate==null){
            inflate = inflater.inflate(R.layout.fragment_tab1, container, false);
            unbinder = ButterKnife.bind(this, inflate);
            //初始化数据
            String url = "/api/Article/index/index";
            // Request code 0 is what OnSucceed checks to recognise this response.
            NoHttpUtil.sendHttpForJsonGet(url,0,getActivity(),this);
        }

        // The cached view may still be attached to the container from an earlier creation. A view
        // can have only one parent, so it is detached here before it is returned to be attached
        // again.
        ViewGroup parent = (ViewGroup)inflate.getParent();
        if(parent!=null){
            parent.removeView(inflate);
        }

        return inflate;
    }

    /**
     * 设置选中的tab
     * @param tab_index
     */
    public void setAction(Integer tab_index){
        // tab_index must be below the number of loaded categories. Before OnSucceed there are no
        // tabs, so getTabAt returns null.
        tabLayout.getTabAt(tab_index).select();
    }

    @Override
    public void OnSucceed(int what, Map resultMap) {
        if(what==0){//首页导航栏目
            //设置logo
            String path = resultMap.get("logo").toString();
            Glide.with(this).load(path).into(leftIcon);

            // Unchecked cast: the "category" value is expected to be a list of maps.
            list= (List<Map>) resultMap.get("category");
            for (int i = 0; i < list.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).get("name").toString()));
            }
            // Scrollable mode keeps any number of categories in one row instead of squeezing them
            // to the screen width.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The adapter must be set before setupWithViewPager. That call rebuilds the tabs from
            // getPageTitle. The pages are this fragment's children, so they live and go with it.
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),list));
            tabLayout.setupWithViewPager(viewPager);
            // Runs after setupWithViewPager so that it acts on the rebuilt tabs.
            TabViewUtil.setIndicatorWidth(tabLayout,20);
            //给activity设置当前fragment
            TabActivity tabActivity = (TabActivity)this.getActivity();
            // The cast assumes the host is TabActivity; any other host throws ClassCastException
            // here.
            tabActivity.setYwFragment(this);
        }
    }

    /**
     * Failures are ignored, so the screen keeps no tabs and no logo. Because inflate is already
     * set, later onCreateView calls do not repeat the request.
     */
    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    @OnClick(R.id.search_et)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_et:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * One page per category, in list order. getItem picks the page class from the category id.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<Map> titles;

        public MyAdapter(FragmentManager fm, List<Map> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            System.out.println(i);
            Fragment fragment;
            // Ids are matched in their decimal text form, so a category with id 2 must arrive as
            // "2.0". An id written as "2" would fall through to the default page.
            switch (titles.get(i).get("id").toString()){
                case "2.0":
                    fragment = CommonDataFragment.newInstance(titles.get(i).get("id").toString());
                    break;
                case "58.0":
                    fragment = CommonDataFragment9.newInstance(titles.get(i).get("id").toString());
                    break;
                case "9.0":
                    fragment = CommonDataFragment4.newInstance(titles.get(i).get("id").toString());
                    break;
                case "10.0":
                    fragment = CommonDataFragment8.newInstance(titles.get(i).get("id").toString());
                    break;
                case "11.0":
                    fragment = CommonDataFragment5.newInstance(titles.get(i).get("id").toString());
                    break;
                case "12.0":
                    fragment = CommonDataFragment6.newInstance(titles.get(i).get("id").toString());
                    break;
                case "7.0":
                    fragment = CommonDataFragment7.newInstance(titles.get(i).get("id").toString());
                    break;
                // Ids 4, 5 and 8 share the default branch with every unlisted id, and all of them
                // use CommonDataFragment2.
                case "4.0":
                case "5.0":
                case "8.0":
                default:
                    fragment = CommonDataFragment2.newInstance(titles.get(i).get("id").toString());
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the category count, so there is one title per tab.
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).get("name").toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if the view was never created, so this guard skips unbinding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
