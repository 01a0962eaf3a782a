// Stand-in for Phoenix's MediaEntity: one picked media file.
package com.guoxiaoxing.phoenix.core.model;

import java.io.Serializable;

public class MediaEntity implements Serializable {

    private String localPath;
    private String mimeType;
    private long size;
    private long duration;

    public MediaEntity(String localPath, String mimeType, long size, long duration) {
        this.localPath = localPath;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    /** Absolute path of the file on the device. */
    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    /** Milliseconds (0 for images or when unknown). */
    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "MediaEntity{" + localPath + "}";
    }
}
