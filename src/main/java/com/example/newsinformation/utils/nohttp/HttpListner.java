package com.example.newsinformation.utils.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

/**
 * http请求相应
 */

public interface HttpListner<T> {

    /**
     * 当成功
     * @param what What you specified when you started the request.
     */
    void OnSucceed(int what, Map map);

    /**
     * 当失败
     * @param what What you specified when you started the request.
     * @param response 全部请求
     */
    void onFailed(int what, Response<T> response);

    /**
     * 当结束
     * @param what What you specified when you started the request.
     */
    public void onFinish(int what);
}
