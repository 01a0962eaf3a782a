/*
 * Holds one lazily created CallServer whose single NoHttp RequestQueue carries every request. add
 * wraps the caller's callback, together with the cancel and loading flags, in HttpResponseListener
 * before queuing.
 */
package com.example.newsinformation.utils.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 请求队列（单例），NoHttpUtil 的每个请求都从这里发出
 */

public class CallServer {

    private static CallServer callServer;

    /**
     * 请求队列，第一次发送请求时创建
     */
    private RequestQueue requestQueue;

    private CallServer() {
    }

    /**
     * 请求队列
     */
    public synchronized static CallServer getRequestInstance() {
        // getRequestInstance is synchronized, so concurrent first calls still create one instance.
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * 添加一个请求到请求队列
     *
     * @param context   上下文
     * @param what      用来标志请求，回调时原样返回
     * @param request   请求对象
     * @param callback  结果回调
     * @param canCancel 是否能被用户取消
     * @param isLoading 实现显示加载框
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListner<T> callback, boolean canCancel, boolean isLoading) {
        getRequestQueue(context).add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }

    /**
     * 初始化NoHttp并创建队列（项目没有Application，只在第一次请求时做一次）
     */
    private synchronized RequestQueue getRequestQueue(Context context) {
        // Synchronized so two first requests cannot initialize NoHttp twice. NoHttp gets the
        // application context rather than the calling screen.
        if (requestQueue == null) {
            NoHttp.initialize(context.getApplicationContext());
            requestQueue = NoHttp.newRequestQueue();
        }
        return requestQueue;
    }
}
