/*
 * Lists downloadable files for a class id in a two-column staggered grid, with paging,
 * pull-to-refresh and a choice of sort order. List requests use code 0 and either build the
 * adapter or append to it. The download button stores the row's url, type and id in fields, then
 * asks file_info with code 2. If can_download is "true" the file is downloaded; otherwise a
 * purchase order is created with code 3 and OrderPayActivity opens. Download callbacks post
 * messages to mHandler, which drives a progress dialog and saves the finished path in
 * SharedPreferences under the item id.
 */
package com.example.newsinformation.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.utils.okhttp.DownloadUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDataFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, HttpListner {
    @BindView(R.id.service_rv)
    RecyclerView serviceRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //筛选行为
    @BindView(R.id.sx_rg)
    RadioGroup sxRg;
    private View inflate;
    private String id;
    private Integer page = 1;    //当前页
    private Integer lastPage;    //总页数
    private Gson gson = new Gson();
    private List<Map> list;
    private CommonAdapter<Map> commonAdapter;
    /**
     * These three fields hold the most recent download tap, and later replies read them. A second
     * tap before a reply arrives overwrites them.
     */
    private String idUrl;
    private String idType;
    private String idItem;
    /**
     * The wait dialog is shown on a sort change and in getDetails(), and onFinish hides it after
     * each request.
     */
    private Dialog dialog;//等待框
    /**
     * Assigned in init() and used when a download succeeds, to store the file path.
     */
    private SharedPreferences preferencesFile; //路径保存地址

    public static ServiceDataFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        ServiceDataFragment fragment = new ServiceDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent as order_type. Besides the three listed values, init() also maps a fourth radio button
     * to 4.
     */
    private Integer orderType=1; // 1.默认，2，最新上传 ，3，下载最多

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //用于当Fragment第一次创建时候
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_service_data, container, false);
            ButterKnife.bind(this, inflate);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // The id must be read before init(), because init() calls getData(), which sends it.
            id = getArguments().getString("id");
            init();
        }
        return inflate;
    }

    /**
     * Must run after ButterKnife.bind, since it uses sxRg. It registers the sort listener before
     * issuing the first list request.
     */
    public void init() {
        preferencesFile = SharedPreferencesCommon.getSharedPreferencesFilePaths(getActivity());
        dialog =  DialogUtil.getInstance(getContext());
        // A sort change records the new order, shows the wait dialog and reloads from page 1, so
        // the new order_type takes effect on a fresh list.
        sxRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.moren_rb:
                        orderType = 1;
                        break;
                    case R.id.zxsc_rb:
                        orderType = 2;
                        break;
                    case R.id.xzzd_rb:
                        orderType = 3;
                        break;
                    case R.id.sczd_rb:
                        orderType = 4;
                        break;
                }
                dialog.show();
                refresh();
            }
        });
        getData();
    }

    public void getData() {
        //id  List<{"id":"课程分类栏目id"  （"all"为全部）}>
        Log.i("id为：", id);
        Map<String, String> param = new HashMap<>();
        if (!"0".equals(id)) {
            param.put("class_id", StringUtil.stringToInt(id).toString());
        } else {
            param.put("class_id", "all");
        }
        param.put("order_type", orderType.toString());
        param.put("page", page.toString());
        Log.i("下载列表参数", gson.toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/file_list", param, 0, getActivity(), this);
    }

    /*上拉加载*/
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Same paging rule as the list's first load: nothing happens until lastPage is known, and
        // paging stops once page reaches lastPage.
        if (lastPage == null) {
            refreshlayout.finishLoadMore();//首页还没有返回：结束这次加载，之后仍可加载更多
        } else if (page < lastPage) {
            page++;
            getData();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    /*下拉刷新*/
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    public void refresh() {
        // Resetting page and dropping the adapter makes the next code 0 reply rebuild the grid
        // with the current orderType.
        page = 1;
        commonAdapter = null;
        list = null;
        getData();
    }

    @Override
    public void OnSucceed(int what, Map t) {
        switch (what) {
            case 0:
                //获取列表
                if (commonAdapter == null) {
                    // The reply's data list becomes the adapter's backing list, and later pages
                    // are appended to it.
                    list = (List<Map>) t.get("data");
                    lastPage = StringUtil.stringToInt(t.get("last_page").toString());
                    commonAdapter = new CommonAdapter<Map>(getActivity(), R.layout.item_service, list) {
                        @Override
                        protected void convert(ViewHolder holder, Map map, int position) {
                            //标题
                            TextView titleTv = holder.getView(R.id.title_tv);
                            titleTv.setText(map.get("title").toString());
                            //积分
                            TextView jfTv = holder.getView(R.id.jf_tv);
                            jfTv.setText(map.get("price").toString() + "积分");
                            //时间
                            TextView dataTv = holder.getView(R.id.data_tv);
                            // created_at must be a numeric timestamp string; Long.valueOf throws
                            // NumberFormatException on anything else while this row is bound.
                            String date = DateUtil.stampToStringYmd(Long.valueOf(map.get("created_at").toString()));
                            dataTv.setText(date);
                            //立即下载
                            TextView ljxzTv = holder.getView(R.id.ljxz_tv);
                            // The video url, file type and item id are tagged on the button at
                            // every bind, so a recycled row carries its current item's values.
                            ljxzTv.setTag(R.id.id_url, map.get("video").toString());
                            ljxzTv.setTag(R.id.id_type, map.get("file_type").toString());
                            ljxzTv.setTag(R.id.id, map.get("id").toString());
                            ljxzTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tags are copied into fields because the code 2 and code
                                    // 3 replies, handled in OnSucceed, have no access to the
                                    // clicked view.
                                    idUrl = v.getTag(R.id.id_url).toString();
                                    idType = v.getTag(R.id.id_type).toString();
                                    idItem = v.getTag(R.id.id).toString();
                                    getDetails();//先获取文件详情
                                }
                            });
                            //详情
                            LinearLayout linearLayout = holder.getView(R.id.content_ll);
                            linearLayout.setTag(map.get("id").toString());
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ProtocolTempActivity.class);
                                    Bundle bundle = new Bundle();
                                    // This local id is the row's article id, not the fragment's
                                    // class id field.
                                    String id = v.getTag().toString();
                                    bundle.putString("id", id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    // Two vertical columns, with items placed wherever there is room.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    serviceRv.setLayoutManager(staggeredGridLayoutManager);
                    serviceRv.setAdapter(commonAdapter);
                } else {
                    list.addAll((List<Map>) t.get("data"));
                    commonAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // The value is compared through toString(), so a boolean true and the string
                // "true" both allow the download. Any other value leads to an order.
                String can_download = t.get("can_download").toString();
                if("true".equals(can_download)){
                    downFile(idUrl, idItem, idType);
                }else{
                    scOrder();
                }
                break;
            case 3:
                //跳转到支付窗口生成订单
                Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                Bundle bundle = new Bundle();
                // The whole file-order reply is serialized to JSON and passed on, together with
                // type "3" and the id of the item that was tapped.
                bundle.putString("order", gson.toJson(t));
                bundle.putString("type", "3");
                bundle.putString("id", idItem + "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /*生成订单*/
    public void scOrder() {
        // Buys the last tapped item with type "3". The code 3 reply opens the payment screen.
        Map<String, String> param = new HashMap<>();
        param.put("article_id", idItem);
        param.put("type", "3");
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/article_purchase", param, 3, getActivity(), this);
    }

    /*判断是否可以下载*/
    public void getDetails() {
        // The dialog shown here is hidden by onFinish once the file_info reply has been handled.
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("file_id", idItem);
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/file_info", param, 2, getActivity(), this);
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onFinish(int what) {
        // This runs after every request code, including the download statistics call, so it also
        // stops refresh indicators that may not be active.
        dialog.hide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Created when a download starts (message 0). Messages 1, 2 and 3 use it.
     */
    private ProgressDialog pd;

    //下载文件
    public void downFile(String url, String id, String filePostfix) {
        //下载统计
        Map<String, String> param = new HashMap<>();
        param.put("article_id", "" + id);
        // The statistics request uses code 1, which OnSucceed has no case for, so only onFinish
        // reacts to it. It is sent before the download starts, whatever the download's outcome.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/download_statistics", param, 1, getActivity(), this);
        // Each download callback is turned into a mHandler message: 0 for start, 1 for success
        // with the path, 2 for progress, and 3 for failure. The dialog work then runs on the
        // handler's looper thread.
        DownloadUtil.get().download(url, filePostfix, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onDownloadSuccess(File file) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("path", file.toString());
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                // Progress travels as a string and is parsed back in message 2. For example, 42
                // becomes "42" and sets the bar to 42 of 100.
                bundle.putString("progress", progress + "");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mHandler.sendEmptyMessage(3);
            }
        });
    }

    //回调函数，对UI进行操作
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new progress dialog is created for each download, with a maximum of 100 to
                    // match the percentage values.
                    pd = new ProgressDialog(getActivity());
                    pd.setTitle("请稍等");
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMessage("正在下载中......");
                    pd.getWindow().setGravity(Gravity.CENTER);
                    pd.setMax(100);//进度条的最大值
                    pd.show();
                    break;
                case 1:
                    String path = msg.getData().getString("path");
                    ToastUtil.showMsg(getActivity(), "下载成功,地址为：" + path);
                    // The path is saved under idItem as it stands when the message is handled,
                    // which is the id of the most recent download tap.
                    SharedPreferencesCommon.putFilePath(idItem, path,preferencesFile);
                    pd.dismiss();
                    break;
                case 2:
                    String progress = msg.getData().getString("progress");
                    pd.setProgress(Integer.valueOf(progress));//下载进度
                    break;
                case 3:
                    ToastUtil.showFail(getActivity(), "下载失败：");
                    pd.dismiss();
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        // Only the wait dialog is dismissed here. The progress dialog is left alone.
        super.onDestroy();
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
