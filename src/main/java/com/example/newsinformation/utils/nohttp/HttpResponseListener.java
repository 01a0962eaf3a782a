/*
 * Adapts NoHttp's response listener to the app's HttpListner by parsing each reply body with Gson
 * into a ResultObject and routing on its code. Code 200 goes to OnSucceed, 500 and unknown codes
 * show a toast and go to onFailed, and 401 either calls UserUtil.userIsPast or, for URLs listed in
 * HttpFiltr401.apis, goes to OnSucceed. Failure and finish events pass straight through, and every
 * handler does nothing when the callback is null.
 */
package com.example.newsinformation.utils.nohttp;

import android.content.Context;
import android.util.Log;

import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.utils.ResultObject;
import com.example.newsinformation.utils.JsonUtils;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * 请求监听
 */

public class HttpResponseListener<T> implements OnResponseListener<T> {
    private Request<?> mRequest;
    private HttpListner<T> callback;
    private boolean isLoading;
    private Context mContext;

    public HttpResponseListener(Context context, Request<?> request, HttpListner<T> httpListner, boolean canCancle, boolean isLoading) {
        this.mContext = context;
        this.mRequest = request;
        this.callback = httpListner;
        this.isLoading = isLoading;
    }

    @Override
    public void onStart(int what){

    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            Gson gson = new Gson();//声明gson

            //请求路径
            Log.i("请求路径", response.request().url());
            //返回参数
            Log.i("返回参数", response.get().toString());

            ResultObject resultObject = null;
            try {
                // A body that is not valid JSON throws JsonSyntaxException, which leaves
                // resultObject null and routes the reply to onFailed.
                resultObject = gson.fromJson(response.get().toString(), ResultObject.class);
            }catch (JsonSyntaxException e){
                //返回值无法解析时按失败处理
            }
            if (resultObject != null) {
                // The body is parsed a second time into a plain map so that the "data" field can
                // be pulled out untyped.
                Map map = JsonUtils.jsonToMap(response.get().toString());//返回参数

                // A reply with no code field counts as success but passes a null map, so callbacks
                // must handle null.
                if (resultObject.getCode() == null) {
                    callback.OnSucceed(what, null);
                } else if (resultObject.getCode().equals("200")) {//接口成功返回，为有数据返回
                    // For {"code":"200","data":{"id":1}} the callback gets {id:1}; if data is a
                    // list or absent, it gets the whole map, including code and msg.
                    if (map.get("data") instanceof Map) {//为集合时
                        callback.OnSucceed(what, (Map) map.get("data"));
                    } else {
                        callback.OnSucceed(what, map);
                    }
                } else if (resultObject.getCode().equals("500")) {
                    ToastUtil.showFail(mContext, resultObject.getMsg());
                    callback.onFailed(what, response);//请求失败
                } else if (resultObject.getCode().equals("401")) {//401判断token到期时不跳转地址 HttpFiltr401
                    //不为空时为401过滤路径
                    if (StringUtil.isEmpty(HttpFiltr401.apis.get(response.request().url()))) {
                        // This branch calls neither OnSucceed nor onFailed.
                        UserUtil.userIsPast(mContext);//跳转登录页
                    } else {
                        callback.OnSucceed(what, (Map) map.get("data"));
                    }
                } else {//其他错误码（如400、404）按失败处理
                    ToastUtil.showFail(mContext, resultObject.getMsg());
                    callback.onFailed(what, response);//请求失败
                }
            } else {//返回值错误
                // This failure path shows no toast, unlike the 500 and unknown-code branches.
                callback.onFailed(what, response);//请求失败
            }
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
        if (callback != null) {
            callback.onFinish(what);
        }
    }
}
