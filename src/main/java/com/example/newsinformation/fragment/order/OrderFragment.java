/*
 * Shows one tab of a paged order list, which loads its data from the order-list endpoint and opens
 * the payment screen when an order is tapped. The tab index from the arguments picks the status
 * filter, and getData posts status, optional type, page and search key with request id 0.
 * OnSucceed builds the list and adapter on the first response and appends to them on later ones.
 * onLoadMore moves the page toward last_page, while clearList and onActivityResult drop the
 * adapter so the next response starts a fresh list. onCreateView must run first, because it binds
 * refreshLayout and dataRv, which every later method uses.
 */
package com.example.newsinformation.fragment.order;

import android.app.Activity;
import android.content.Context;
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
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.entity.OrderItem;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public  class OrderFragment extends Fragment implements OnLoadMoreListener,HttpListner{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    /**
     * Current page, starting at 1; only onLoadMore advances it, and clearList and onActivityResult
     * set it back to 1.
     */
    private Integer page = 1;
    /**
     * Last page reported by the server; it stays null until the first successful response and
     * gates onLoadMore.
     */
    private Integer lastPage;
    /**
     * Tab index from the arguments: "1" filters status 1, "2" filters status 0, and any other
     * value sends no status.
     */
    private String index;
    /**
     * Query of the last getData call, kept so load-more pages repeat the same search key and type.
     */
    private String searchKey;
    private Integer type;
    private Activity activity;
    /**
     * Backing list handed to the adapter; later pages are appended to this same list object.
     */
    private List<OrderItem> list;
    private CommonAdapter<OrderItem> commonAdapter;
    /**
     * Cached root view, so that binding, listener setup and the first request happen only once
     * even if onCreateView runs again.
     */
    private View inflate;

    /**
     * Keeps the index in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static OrderFragment newInstance(String index) {

        Bundle args = new Bundle();
        args.putString("index", index);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because it is the context for the request, the adapter and Glide, and it
        // must be set before onCreateView sends the first request.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_order, container, false);
            ButterKnife.bind(this, inflate);
            index = getArguments().getString("index");
            // Pull-to-refresh is off, so this layout only pages forward through load-more.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadMoreListener(this);
            // First page with no search key and no type filter.
            getData(null,null);


        }
        return inflate;
    }

    /**
     * Page is not reset here, so a new search needs clearList first or it asks for the current
     * page. Example: index "2", type 3, key null, page 1 gives status=0, type=3, page=1,
     * order_no=null.
     */
    public void getData(String searchKey,Integer type){
        this.type = type;
        this.searchKey = searchKey;
        System.out.println("搜索关键词"+searchKey);
        Map<String,String> param = new HashMap<>();
        if("1".equals(index)){
            param.put("status","1");
        }else if("2".equals(index)){
            param.put("status","0");
        }
        if(type!=null){
            param.put("type",""+type);
        }
        param.put("page",""+page);
        param.put("order_no",searchKey);


        Log.i("打印查询订单参数", JsonUtils.mapToJson(param));
        // Request id 0 is the only id OnSucceed acts on; results come back through the HttpListner
        // callbacks on this fragment.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/list",param,0,activity,this);

    }
    /**
     * Dropping the adapter makes the next response build a new list and adapter instead of
     * appending to the old one; load-more is turned on again for the new list.
     */
    public void clearList(){
        page =1;
        refreshLayout.setNoMoreData(false);
        list = new ArrayList<OrderItem>();
        commonAdapter = null;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (lastPage == null) {
            refreshLayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page<lastPage) {
            page = page+1;

            getData(searchKey,type);
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        Gson gson = new Gson();
        if(what==0) {
            // lastPage is refreshed from every response, so a reset list picks up the new total.
            lastPage = StringUtil.stringToInt(data.get("last_page").toString());
            // A null adapter means this is the first page since creation or since a reset.
            if (commonAdapter == null) {
                // The raw data list is turned back into JSON so that Gson can map it to OrderItem
                // objects.
                list = gson.fromJson(JsonUtils.listToJson((List) data.get("data")), new TypeToken<List<OrderItem> >() {}.getType());
                commonAdapter = new CommonAdapter<OrderItem>(activity, R.layout.item_order, list) {
                    @Override
                    protected void convert(ViewHolder holder, final OrderItem orderItem, int position) {

                        TextView jyStateTv = holder.getView(R.id.jy_state_tv);
                        // Only pay status 0 and 1 set a label; any other value leaves the text as
                        // it is.
                        if(orderItem.getPay_status().equals(0)){
                            jyStateTv.setText("未支付");
                        }else if (orderItem.getPay_status().equals(1)){
                            jyStateTv.setText("已支付");
                        }


                        LinearLayout contentLl = holder.getView(R.id.content_ll);
                        TextView numberTv = holder.getView(R.id.number_tv);
                        TextView orderNameTv = holder.getView(R.id.order_name_tv);
                        TextView moneyTv = holder.getView(R.id.money_tv);
                        TextView createDateTv = holder.getView(R.id.create_date_tv);
                        TextView hjTv = holder.getView(R.id.hj_tv);
                        ImageView imageIv = holder.getView(R.id.image_iv);
                        numberTv.setText(orderItem.getOrder_no());
                        orderNameTv.setText(orderItem.getOrder_name());
                        moneyTv.setText(orderItem.getTotal_price());

                        // Show the payment time once paid, otherwise the creation time
                        if(orderItem.getPay_time() != null && orderItem.getPay_time() != 0){
                            createDateTv.setText(DateUtil.stampToStringYmd(orderItem.getPay_time()));
                        }else {
                            createDateTv.setText(DateUtil.stampToStringYmd(orderItem.getAdd_time()));
                        }

                        // The total is shown a second time, prefixed with a minus sign.
                        hjTv.setText("合计：-" + orderItem.getTotal_price());

                        Glide.with(activity).load(orderItem.getImage()).into(imageIv);

                        // The click handler reads the order type, the full order as JSON and the
                        // optional article id from these view tags, not from the bound item.
                        contentLl.setTag(R.id.id_type,orderItem.getOrder_type());
                        contentLl.setTag(R.id.id_order,gson.toJson(orderItem));
                        // An article id is attached only when option is a non-empty JSON object
                        // that contains article_id.
                        if(!StringUtil.isEmpty(orderItem.getOption()) && JsonUtils.jsonToMap(orderItem.getOption()).get("article_id")!=null){
                            contentLl.setTag(R.id.id,JsonUtils.jsonToMap(orderItem.getOption()).get("article_id").toString());
                        }

                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type",view.getTag(R.id.id_type).toString());
                                bundle.putString("order",view.getTag(R.id.id_order).toString());
                                if(view.getTag(R.id.id)!=null){
                                    bundle.putString("id",view.getTag(R.id.id).toString());
                                }

                                intent.putExtras(bundle);
                                // Request code 0; whatever the payment screen returns comes back
                                // in onActivityResult.
                                startActivityForResult(intent,0);
                            }
                        });
                    }
                };
                // The layout manager and adapter are attached only once, on the first response
                // after a reset.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                dataRv.setLayoutManager(layoutManager);
                dataRv.setAdapter(commonAdapter);
            }else {
                // Later pages are appended to the existing list, and the whole adapter is
                // refreshed.
                List<OrderItem> ls = gson.fromJson(JsonUtils.listToJson((List) data.get("data")), new TypeToken<List<OrderItem> >() {}.getType());
                list.addAll(ls);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Ends the load-more indicator for every request, whatever its id.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("打印一下",resultCode+"ddd");
        // Result code 0 is Activity.RESULT_CANCELED, which is also what arrives when the payment
        // screen finishes without setting a result. It reloads the first page with no key and no
        // type.
        if(resultCode==0){
            // The list is set to null rather than emptied, because the null adapter makes the next
            // response build a new list.
            list = null;
            commonAdapter = null;
            page =1;
            refreshLayout.setNoMoreData(false);
            getData(null,null);
        }

    }

}
