/*
 * Shows one rules section made of a strip of subcategory tiles over a paged article list. A POST
 * tagged 0 fetches the category tree. For the category whose id equals the "id" argument, each
 * child becomes a tile in titleLl that opens RegulatoryListActivity. At the first child, cId is
 * set and page 1 of rule_list is requested with tag 1. Tag-1 replies create the adapter or append
 * to it and advance page. Pull-up loading compares page with lastPage to decide whether to fetch
 * again. Opening an article and coming back adds one to its click count, as in the topic feed.
 */
package com.example.newsinformation.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.RegulatoryListActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDataFragment4 extends Fragment implements OnLoadMoreListener,HttpListner {

    @BindView(R.id.title_ll)
    LinearLayout titleLl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Root view kept across view re-creation so that tiles are not added twice. It is separate
     * from the per-tile local views of the same name in OnSucceed.
     */
    private View inflate;
    private String id;
    /**
     * Loading dialog taken from DialogUtil in onCreateView, hidden in onFinish and dismissed in
     * onDetach.
     */
    private Dialog dialog;
    private Gson gson=new Gson();
    /**
     * Next page to request. It starts at 1 and goes up by one on every tag-1 reply.
     */
    private Integer page=1;
    /**
     * Total pages as read from the first tag-1 reply only. For example, with lastPage 3 the pages
     * load as 1, 2 and 3; after that page is 4, which is greater than 3, so load-more reports no
     * more data.
     */
    private Integer lastPage=1;
    private CommonAdapter<Map> commonAdapter;
    /**
     * Category id sent with each rule_list request. It must be set before getDataById runs.
     */
    private String cId;
    @BindView(R.id.infomations_rv)
    RecyclerView infomationsRv;
    /**
     * Adapter backing list. Later pages are appended to it, so positions stay stable for cIndex.
     */
    private List<Map> list;
    private Integer cIndex;

    public static CommonDataFragment4 newInstance(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        CommonDataFragment4 fragment = new CommonDataFragment4();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment4, container, false);
            ButterKnife.bind(this, inflate);
            id = getArguments().getString("id");
            // Pull-down refresh is turned off; only pull-up loading is active.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadMoreListener(this);
            dialog = DialogUtil.getInstance(getActivity());
            initData();
        }
        return inflate;
    }

    public void initData(){
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/index",null,0,getActivity(),this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches while the next page is within lastPage, and otherwise marks the list as
        // complete.
        if (page<=lastPage){
            getDataById();
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void getDataById(){
        Map<String,String> param=new HashMap<>();
        param.put("id",cId);
        param.put("page",page+"");
        // Logs the request parameters as JSON before sending.
        Log.i("查询政策规章参数" ,gson.toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/rule_list",param,1,getActivity(),this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what==0){
            List<Map> category = (List<Map>) data.get("category");
            for (int i=0;i<category.size();i++){
                // Matches the server's category id, converted to text, against the argument id.
                if (category.get(i).get("id").toString().equals(id)){
                    List<Map> cList = (List<Map>) category.get(i).get("children");
                    // A matching category without a "children" list is skipped, and no tiles or
                    // article request follow from it.
                    if (cList==null){
                        continue;
                    }
                    for (int j=0;j<cList.size();j++){
                        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_zcgz, null);
                        ImageView zcgzIv = inflate.findViewById(R.id.zcgz_iv);
                        Glide.with(getActivity()).load(cList.get(j).get("thumb").toString()).into(zcgzIv);
                        TextView zcgzTv = inflate.findViewById(R.id.zcgz_tv);
                        zcgzTv.setText(cList.get(j).get("name").toString());

                        LinearLayout contentLl = inflate.findViewById(R.id.content_ll);
                        contentLl.setTag(cList.get(j).get("id").toString());
                        // The tile carries three tags: the child id as the default tag, its name
                        // under id_name, and its grandchildren under id_text.
                        contentLl.setTag(R.id.id_name,cList.get(j).get("name").toString());
                        Log.i("循环打印参数",cList.get(j).get("children").toString());
                        List<Map> listMap = (List<Map>) cList.get(j).get("children");
                        // A child with grandchildren stores them as JSON text, and one with none
                        // stores an empty string. For example, two grandchildren give a JSON array
                        // of two objects.
                        if (listMap.size()>0){
                            contentLl.setTag(R.id.id_text,gson.toJson(listMap));
                        }else {
                            contentLl.setTag(R.id.id_text,"");
                        }
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item opens in its own screen; this list keeps its cId.
                                Intent intent=new Intent(getActivity(), RegulatoryListActivity.class);
                                Bundle bundle=new Bundle();
                                // The "title" extra carries the id_text JSON, not a display title.
                                bundle.putString("title",v.getTag(R.id.id_text).toString());
                                bundle.putString("name",v.getTag(R.id.id_name).toString());
                                bundle.putString("id",v.getTag().toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        titleLl.addView(inflate);
                        // The article request fires once per matching category, right after its
                        // first tile is added. The id sent is the fixed cId value, not the child's
                        // own id.
                        if (j==0){
                            cId="9";//首次默认请求 id 为 9 的分类
                            getDataById();
                        }
                    }
                }
            }
        }else if (what==1){
            // The page number advances before the reply is handled, so the next pull-up asks for
            // the following page.
            page++;
            // The first page builds the list and the adapter. Later pages only append and notify.
            if (commonAdapter==null){
                list = new ArrayList<>();
                list.addAll((List<Map>) data.get("data"));
                // lastPage is read only here, from the first page's "last_page".
                lastPage=StringUtil.stringToInt(data.get("last_page").toString());
                commonAdapter=new CommonAdapter<Map>(getActivity(),R.layout.item_infomation2,list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        ImageView zxIv = holder.getView(R.id.zx_iv);
                        // Rows in this list show no image.
                        zxIv.setVisibility(View.GONE);
                        TextView titleTv = holder.getView(R.id.title_tv);
                        titleTv.setText(map.get("title").toString());
                        TextView jjTv = holder.getView(R.id.jj_tv);
                        jjTv.setText(map.get("brief").toString());
                        TextView llTv = holder.getView(R.id.ll_tv);
                        llTv.setText(StringUtil.stringToInt(map.get("click").toString()).toString());
                        LinearLayout contextLine = holder.getView(R.id.context_line);
                        contextLine.setTag(map.get("id").toString());
                        contextLine.setTag(R.id.id_index,position);
                        contextLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), ArticleActivity.class);
                                String tag = v.getTag().toString();
                                long articleId = StringUtil.stringToLong(tag);
                                Bundle bundle=new Bundle();
                                bundle.putLong("id",articleId);
                                intent.putExtras(bundle);
                                startActivityForResult(intent,0);
                                cIndex = (Integer) v.getTag(R.id.id_index);
                            }
                        });
                    }
                };
                LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
                infomationsRv.setLayoutManager(layoutManager);
                infomationsRv.setAdapter(commonAdapter);
            }else {
                list.addAll((List<Map>) data.get("data"));
                // Redraws every row after appending the new page.
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs for both request tags, ending any pull-up animation and hiding the dialog.
        refreshLayout.finishLoadMore();
        dialog.hide();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog is null if the view was never created.
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same click bump as the topic feed: cIndex picks the row, and its count is stored back
        // as, for example, "13.0" when stringToInt gives 12.
        if (requestCode==0){
            Integer click = StringUtil.stringToInt(list.get(cIndex).get("click").toString());
            click=click+1;
            list.get(cIndex).put("click",click+".0");
            commonAdapter.notifyDataSetChanged();
        }
    }
}
