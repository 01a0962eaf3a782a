/*
 * Order payment screen: the caller passes an order JSON and a type string as extras, and ininData
 * fills the views from the parsed OrderItem and hides rows that don't apply. Tapping a payment row
 * sets payWay and moves the tick mark. The pay button then starts a WeChat order for 1, shows a
 * not-open toast for 2, or posts a balance payment with the typed password through CommonRequest
 * for 3. onEndcallback handles a result code: on 1 it refreshes the user info and, for types 1, 3,
 * 5 and 7, closes the screen. A download path also exists: an OnSucceed reply with what 0 and
 * can_download true starts a file download, and its listener drives a progress dialog.
 */
package com.example.newsinformation.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.ICallBack;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.OrderItem;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.example.newsinformation.wxapi.WxPay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付页面
 */
public class OrderPayActivity extends BaseHeadActivity implements ICallBack, HttpListner {

    /**
     * These views are filled by OrderPayActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are set back to null by its unbind.
     */
    ImageView zfb;
    ImageView wx;
    ImageView ye;
    TextView payPwdEt;
    ImageView orderIv;
    TextView orderTv;
    TextView orderMoneyTv;
    TextView orderNumberTv;
    LinearLayout yePayLl;
    LinearLayout payWayLl;
    LinearLayout zfbPayLl;
    TextView orderDateTv;
    LinearLayout cjsjLl;
    /**
     * 当前支付方式为微信支付
     */
    private Integer payWay = 1;
    /**
     * Balance payment parameters; each balance tap writes the same three keys again.
     */
    private Map<String, String> param = new HashMap<>();
    private OrderItem orderItem;
    /**
     * Json转化工具
     */
    private Gson gson = new Gson();
    private Bundle extras;
    /**
     * 订单类型
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        //设置沉浸式状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("支付订单");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        // getExtras returns null when the intent carries no extras, and ininData reads from it
        // directly.
        extras = getIntent().getExtras();
        ininData();
    }

    /**
     * 初始化数据
     */
    public void ininData() {
        // The row for payWay 2 is always hidden, so that option can't be picked on this screen.
        zfbPayLl.setVisibility(View.GONE);
        //获取页面传输值
        String order = extras.getString("order");
        type = extras.getString("type");
        // order must hold OrderItem JSON; the view setters below use the parsed object directly.
        orderItem = gson.fromJson(order, new TypeToken<OrderItem>() {
        }.getType());
        Log.i("传递的参数order", order);
        Log.i("传递的参数type", type);
        //设置图标
        Glide.with(this).load(orderItem.getImage()).into(orderIv);
        orderTv.setText(orderItem.getOrder_name());
        orderMoneyTv.setText(orderItem.getTotal_price());
        orderNumberTv.setText(orderItem.getOrder_no());
        //设置支付时间
        if (orderItem.getPay_time() != null && orderItem.getPay_time() != 0) {
            orderDateTv.setText(DateUtil.stampToString(orderItem.getPay_time()));
        } else {
            //无时间则隐藏时间栏
            cjsjLl.setVisibility(View.GONE);
        }
        //不是未支付状态则隐藏支付方式
        if (orderItem.getPay_status() == null || !orderItem.getPay_status().equals(0)) {
            payWayLl.setVisibility(View.GONE);
        }
        //类型为7或6时不展示余额支付
        if ("7".equals(type) || "6".equals(type)) {
            yePayLl.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            /* 微信支付 */
            case R.id.wx_pay_ll:
                // Each row clears the other two ticks and sets its own; only the balance row shows
                // the password field.
                zfb.setBackgroundResource(0);
                ye.setBackgroundResource(0);
                wx.setBackgroundResource(R.drawable.ic_xuanze);
                payPwdEt.setVisibility(View.GONE);
                payWay = 1;
                break;
            /* 支付宝支付 */
            case R.id.zfb_pay_ll:
                wx.setBackgroundResource(0);
                ye.setBackgroundResource(0);
                zfb.setBackgroundResource(R.drawable.ic_xuanze);
                payPwdEt.setVisibility(View.GONE);
                payWay = 2;
                break;
            /* 余额支付 */
            case R.id.ye_pay_ll:
                wx.setBackgroundResource(0);
                zfb.setBackgroundResource(0);
                ye.setBackgroundResource(R.drawable.ic_xuanze);
                payPwdEt.setVisibility(View.VISIBLE);
                payWay = 3;
                break;
            /* 立即支付 */
            case R.id.pay_tv:
                //微信支付
                if (payWay.equals(1)) {
                    if (!TabActivity.api.isWXAppInstalled()) {
                        ToastUtil.showFail(this, "您还未安装微信客户端");
                        return;
                    }
                    WxPay wxPay = new WxPay();
                    //类型为3时需传入文章id下单
                    if ("3".equals(type)) {
                        String option = orderItem.getOption();
                        Map m = JsonUtils.jsonToMap(option);
                        wxPay.tongYiXiaDan(this, orderItem.getOrder_no(), "3", StringUtil.stringToLong(m.get("article_id")
                                .toString()).toString());
                    } else {
                        wxPay.tongYiXiaDan(this, orderItem.getOrder_no());
                    }
                } else if (payWay.equals(2)) {
                    ToastUtil.showInfo(this, "支付宝支付暂未开通");
                } else if (payWay.equals(3)) {
                    //余额支付
                    param.put("order_no", orderItem.getOrder_no());
                    // The field is shown only after the balance row is tapped, the only way payWay
                    // becomes 3.
                    param.put("pay_password", payPwdEt.getText().toString());
                    param.put("payment_name", "integral");
                    CommonRequest.instan(this).wxPay(this, param, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下载请求
     */
    private DownloadRequest dowbloadRequest;
    /**
     * 进度条
     */
    private ProgressDialog pd;

    public static String optionId;

    /**
     * The start callback builds the progress dialog, and every later callback uses it; all three
     * ending callbacks dismiss it, but only a completed download closes the screen.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders,
                            long allCount) {

            pd = new ProgressDialog(OrderPayActivity.this);
            pd.setTitle("请稍等");
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("正在下载中......");
            pd.getWindow().setGravity(Gravity.CENTER);
            // Max 100 because onProgress reports a percentage.
            pd.setMax(100);
            pd.show();
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            System.out.println("下载进度" + progress);
            pd.setProgress(progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            // The path is rebuilt from the request's directory and file name rather than taken
            // from filePath.
            Log.i("文件保存的路径", dowbloadRequest.getFileDir() + "/" + dowbloadRequest.getFileName());
            pd.dismiss();
            ToastUtil.showSuccess(getBaseContext(), "下载完成，文件路径为：" + dowbloadRequest
                    .getFileDir() + "/" + dowbloadRequest.getFileName());
            finish();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            pd.dismiss();
            ToastUtil.showMsg(getBaseContext(), "下载出现问题");
        }

        @Override
        public void onCancel(int what) {
            pd.dismiss();
        }

    };

    @Override
    public void OnSucceed(int what, Map responseObj) {
        switch (what) {
            case 0:
                // Compared as text, so a boolean true from the JSON map passes through toString as
                // true.
                String can_download = responseObj.get("can_download").toString();
                if ("true".equals(can_download)) {
                    Log.i("允许下载", "这里调用下载接口");
                    // video is the download URL and file_type goes to NoHttpUtil.downloadFile; the
                    // request is kept so onFinish can report its path.
                    dowbloadRequest = NoHttpUtil.downloadFile(responseObj.get("video").toString(), downloadListener, 0, responseObj.get("file_type").toString());
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }

    public static String typeId = "0";

    /**
     * code is the callback result and type the order type. Only a code of 1 does anything.
     */
    @Override
    public void onEndcallback(Integer code) {
        //支付成功
        if (code == 1) {
            // Types 1, 3 and 5 refresh, toast and close at once; 7 closes only in the refresh
            // callback and shows no toast; any other type stays on this screen.
            switch (this.type) {
                case "1":
                case "5":
                case "3":
                    CommonRequest.instan(this).refreshUserInfo(this);
                    ToastUtil.showMsg(this, "下单成功");
                    finish();
                    break;
                case "7":
                    CommonRequest.instan(this).refreshUserInfo(this, new ICallBack() {
                        @Override
                        public void onEndcallback(Integer code) {
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放内存
        Glide.get(this).clearMemory();
    }
}
