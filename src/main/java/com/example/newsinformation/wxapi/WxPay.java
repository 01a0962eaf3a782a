/*
 * Starts a WeChat app payment for an order. tongYiXiaDan posts the order number with payment name
 * wxpay_app under request id 0. OnSucceed passes the returned map to slingingPay, which copies its
 * signed fields into a PayReq, sends it through one lazily created, class-wide IWXAPI, and
 * finishes the calling OrderPayActivity. mContext is set by each tongYiXiaDan call and carries the
 * context through to the response.
 */
package com.example.newsinformation.wxapi;

import android.content.Context;

import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class WxPay implements HttpListner{
    public Context mContext;
    public static IWXAPI api;
    private static String type;
    private static String optionId;


    /**
     * The API object is created once and shared by every caller; later calls reuse it whatever
     * context they pass.
     */
    public static IWXAPI getWxApi(Context context){
        if(api==null){
             api =  WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    /**
     * 统一下单
     * @param type    //选择支付类型
     * @param optionId
     */
    public void tongYiXiaDan(Context mContext,String order_no,String type,String optionId) {
        this.mContext = mContext;
        NoHttpUtil.sendHttpForJson("/api/order/pay",RequestMethod.POST,"{\"order_no\":\"" + order_no + "\",\"payment_name\":\"wxpay_app\"}",0,mContext,this);
        //传递类型和选择项id
        OrderPayActivity.optionId = optionId;
        // Only this overload stores the chosen type and option id, in OrderPayActivity's static
        // fields.
        OrderPayActivity.typeId = type;
    }

    public void tongYiXiaDan(Context mContext,String order_no){
        this.mContext = mContext;
        NoHttpUtil.sendHttpForJson("/api/order/pay",RequestMethod.POST,"{\"order_no\":\"" + order_no + "\",\"payment_name\":\"wxpay_app\"}",0,mContext,this);

    }
    public static void slingingPay(Map<String, String> payParams, Context mContext) {
        PayReq req = new PayReq();
        // Each field is read from the server reply by its lowercase key; a missing key leaves that
        // field null in the request.
        req.appId = payParams.get("appid");
        req.partnerId = payParams.get("partnerid");
        req.prepayId = payParams.get("prepayid");
        req.packageValue = payParams.get("package");
        req.nonceStr = payParams.get("noncestr");
        req.timeStamp = payParams.get("timestamp");
        req.sign = payParams.get("sign");
        getWxApi(mContext).sendReq(req);
        // The context must be an OrderPayActivity, or this cast throws a ClassCastException after
        // the pay request has already been sent.
        OrderPayActivity orderPayActivity = (OrderPayActivity) mContext;
        orderPayActivity.finish();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what){
            case 0:
                slingingPay(data,mContext);
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
