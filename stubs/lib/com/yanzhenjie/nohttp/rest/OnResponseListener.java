// Stand-in for NoHttp's rest.OnResponseListener: request callbacks, all on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    /** A response arrived (any HTTP status). */
    void onSucceed(int what, Response<T> response);

    /** No usable response (network error or unreadable body). */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
