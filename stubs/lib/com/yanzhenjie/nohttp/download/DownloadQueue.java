// Stand-in for NoHttp's download.DownloadQueue: downloads through OkHttp on a worker thread
// (resuming a partial file with a Range header when allowed) and posts the listener's
// callbacks to the main Looper.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP error status reaches onDownloadError as a plain IOException in this stub, while NoHttp
 * reports it with its own error type, ServerError.
 */
public class DownloadQueue {

    private final ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-download");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, new MainThreadListener(main, listener));
            }
        });
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) {
        File target = request.targetFile();
        File temp = request.tempFile();
        try {
            File dir = new File(request.getFileDir());
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    listener.onFinish(what, target.getAbsolutePath());
                    return;
                }
                target.delete();
            }
            long rangeStart = request.isRange() && temp.exists() ? temp.length() : 0;
            if (!request.isRange()) {
                temp.delete();
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            if (rangeStart > 0) {
                builder.header("Range", "bytes=" + rangeStart + "-");
            }
            Response response = NoHttp.okHttpClient().newCall(builder.build()).execute();
            try {
                int code = response.code();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + request.url());
                }
                boolean resume = code == 206 && rangeStart > 0;
                if (!resume) {
                    rangeStart = 0;
                }
                ResponseBody body = response.body();
                long length = body == null ? -1 : body.contentLength();
                long allCount = length < 0 ? 0 : rangeStart + length;
                listener.onStart(what, resume, rangeStart, new Headers(response.headers()), allCount);

                InputStream in = body == null ? null : body.byteStream();
                OutputStream out = new FileOutputStream(temp, resume);
                try {
                    long done = rangeStart;
                    long startTime = SystemClock.elapsedRealtime();
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buf)) != -1) {
                        if (request.isCanceled()) {
                            listener.onCancel(what);
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            long ms = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                            listener.onProgress(what, progress, allCount, (done - rangeStart) * 1000 / ms);
                        }
                    }
                } finally {
                    out.close();
                }
                if (allCount <= 0) {
                    // size was unknown, so no percentage went out: report the end
                    listener.onProgress(what, 100, temp.length(), 0);
                }
            } finally {
                response.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            listener.onFinish(what, target.getAbsolutePath());
        } catch (Exception e) {
            if (request.isCanceled()) {
                listener.onCancel(what);
            } else {
                listener.onDownloadError(what, e);
            }
        }
    }

    /** Forwards each callback to the main thread. */
    private static class MainThreadListener implements DownloadListener {
        private final Handler main;
        private final DownloadListener target;

        MainThreadListener(Handler main, DownloadListener target) {
            this.main = main;
            this.target = target;
        }

        @Override
        public void onDownloadError(final int what, final Exception exception) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onDownloadError(what, exception);
                }
            });
        }

        @Override
        public void onStart(final int what, final boolean isResume, final long rangeSize,
                            final Headers headers, final long allCount) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onStart(what, isResume, rangeSize, headers, allCount);
                }
            });
        }

        @Override
        public void onProgress(final int what, final int progress, final long fileCount, final long speed) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onProgress(what, progress, fileCount, speed);
                }
            });
        }

        @Override
        public void onFinish(final int what, final String filePath) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onFinish(what, filePath);
                }
            });
        }

        @Override
        public void onCancel(final int what) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onCancel(what);
                }
            });
        }
    }
}
