// Stand-in for NoHttp's download.DownloadRequest: what to fetch and where to save it.
// While downloading, bytes go to "<fileName>.nohttp" and the file is renamed when complete.
package com.yanzhenjie.nohttp.download;

import java.io.File;

public class DownloadRequest {

    /** checkBeforeStatus(): nothing on disk. */
    public static final int STATUS_RESTART = 0;
    /** checkBeforeStatus(): a partial download exists. */
    public static final int STATUS_RESUME = 1;
    /** checkBeforeStatus(): the file is already complete. */
    public static final int STATUS_FINISH = 2;

    private final String url;
    private final String fileDir;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;
    private volatile boolean canceled;

    public DownloadRequest(String url, String fileDir, String fileName, boolean range, boolean deleteOld) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
    }

    public String url() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isRange() {
        return range;
    }

    public boolean isDeleteOld() {
        return deleteOld;
    }

    /** 0 nothing downloaded, 1 partly downloaded, 2 already complete. */
    public int checkBeforeStatus() {
        if (targetFile().exists()) {
            return STATUS_FINISH;
        }
        if (range && tempFile().exists()) {
            return STATUS_RESUME;
        }
        return STATUS_RESTART;
    }

    /** Stops the download; the listener gets onCancel. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    File targetFile() {
        return new File(fileDir, fileName);
    }

    File tempFile() {
        return new File(fileDir, fileName + ".nohttp");
    }
}
