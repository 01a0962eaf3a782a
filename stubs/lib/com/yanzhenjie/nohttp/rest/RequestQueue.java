// Stand-in for NoHttp's rest.RequestQueue: runs each request through OkHttp on a worker thread
// and posts onStart / onSucceed or onFailed / onFinish to the main Looper, in that order.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.ResponseBody;

public class RequestQueue {

    private final ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-request");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Queues the request; what is handed back in every callback. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart(what);
                        }
                    }
                });
                final Response<T> response = execute(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (response.isSucceed()) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                            listener.onFinish(what);
                        }
                    }
                });
            }
        });
    }

    /** Runs the request on the calling thread. */
    static <T> Response<T> execute(Request<T> request) {
        int code = 0;
        Headers headers = new Headers();
        try {
            okhttp3.Response raw = NoHttp.okHttpClient().newCall(request.toOkHttp()).execute();
            try {
                code = raw.code();
                headers = new Headers(raw.headers());
                ResponseBody body = raw.body();
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                T result = request.parseResponse(headers, bytes);
                return new Response<>(request, code, headers, result, null);
            } finally {
                raw.close();
            }
        } catch (Exception e) {
            return new Response<>(request, code, headers, null, e);
        }
    }
}
