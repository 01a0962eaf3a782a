/*
 * Downloads a URL into the public Download folder through one shared OkHttpClient and reports
 * through OnDownloadListener. download builds the request and queues it asynchronously. The
 * response is streamed to a new file in 8 KB chunks while percent progress is reported. On success
 * the finished File is handed back; on failure any partial file is deleted and the error is handed
 * back. The listener sees start first, then any progress values, and finally success or failure.
 */
package com.example.newsinformation.utils.okhttp;

import android.os.Environment;

import com.example.newsinformation.utils.qn.QiNiuUpload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（OkHttp），保存到手机的 Download 目录
 * onDownloadStart runs on the calling thread before anything else; the other callbacks run on
 * OkHttp's worker thread, so callers post to a Handler before touching views.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        // A read may wait up to 60 seconds for data, while connecting is limited to 15 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public synchronized static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 下载文件
     *
     * @param url        下载地址
     * @param fileSuffix 文件后缀（不带点），例如 "docx"
     * @param listener   下载监听
     */
    public void download(final String url, final String fileSuffix, final OnDownloadListener listener) {
        listener.onDownloadStart();
        Request request;
        try {
            // A null or malformed URL makes the builder throw a RuntimeException. That failure is
            // reported on the calling thread instead of OkHttp's thread.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // 地址为空或格式不对
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An error status or a missing body closes the response at once and reports the
                // status code, e.g. 404, without creating a file.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed(new IOException("下载失败，状态码：" + response.code()));
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                File file = null;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录：" + dir);
                    }
                    // 文件名：时间戳 + 随机数 + 后缀，同一个文件多次下载不会互相覆盖
                    file = new File(dir, System.currentTimeMillis() + QiNiuUpload.getRandom() + "." + fileSuffix);
                    // contentLength is -1 when the server sends no length, which turns off
                    // progress per chunk.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // 进度 0..100，只在变化时通知；长度未知时到结束才报 100
                        if (total > 0) {
                            // The product is a long, so it cannot overflow; 4,096 of 10,000 bytes
                            // gives 40.
                            int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    fos.flush();
                    // Gives a final 100 when the length was unknown or the last chunk rounded
                    // below it, without repeating a 100 already sent.
                    if (lastProgress != 100) {
                        listener.onDownloading(100);
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    if (file != null) {
                        // A failed read or write leaves no partial file behind.
                        file.delete();
                    }
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // The response is closed after both streams, which frees the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * 下载监听
     */
    public interface OnDownloadListener {
        /**
         * 开始下载
         */
        void onDownloadStart();

        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度 0..100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
