// Stand-in for NoHttp's entry point: creates requests and queues. The transport is OkHttp 3
// (on the class path through the Qiniu SDK); no initialize() call is needed before use.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NoHttp {

    private static Context sContext;
    private static OkHttpClient sClient;

    /** Optional: keeps the application context. Requests work without it. */
    public static void initialize(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url, RequestMethod.GET);
    }

    /** A queue that runs requests on worker threads and reports on the main thread. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileDir, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileDir, fileName, isRange, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(2);
    }

    /** The OkHttp client shared by all queues (stand-in internal). */
    public static synchronized OkHttpClient okHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
