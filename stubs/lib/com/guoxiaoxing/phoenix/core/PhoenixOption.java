// Stand-in for Phoenix's PhoenixOption: the picker settings, then start() opens
// PhoenixPickerActivity for a result. Settings the stand-in picker does not use (camera,
// compression, animation, sound, thumbnail size) are accepted and ignored.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.PhoenixPickerActivity;

public class PhoenixOption {

    public static final int THEME_DEFAULT = 0xFF333333;

    /** start() type: pick existing media. */
    public static final int TYPE_PICK_MEDIA = 1;

    private int theme = THEME_DEFAULT;
    private int fileType = MimeType.ofImage();
    private int maxPickNumber = 9;
    private int minPickNumber = 0;
    private int spanCount = 4;
    private int videoFilterTime;
    private int mediaFilterSize;

    public PhoenixOption theme(int theme) {
        this.theme = theme;
        return this;
    }

    public PhoenixOption fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public PhoenixOption recordVideoTime(int seconds) {
        return this;
    }

    public PhoenixOption maxPickNumber(int maxPickNumber) {
        this.maxPickNumber = maxPickNumber;
        return this;
    }

    public PhoenixOption minPickNumber(int minPickNumber) {
        this.minPickNumber = minPickNumber;
        return this;
    }

    public PhoenixOption spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public PhoenixOption enablePreview(boolean enable) {
        return this;
    }

    public PhoenixOption enableCamera(boolean enable) {
        return this;
    }

    public PhoenixOption enableAnimation(boolean enable) {
        return this;
    }

    public PhoenixOption enableCompress(boolean enable) {
        return this;
    }

    public PhoenixOption enableClickSound(boolean enable) {
        return this;
    }

    public PhoenixOption compressPictureFilterSize(int kb) {
        return this;
    }

    public PhoenixOption compressVideoFilterSize(int kb) {
        return this;
    }

    public PhoenixOption thumbnailHeight(int px) {
        return this;
    }

    public PhoenixOption thumbnailWidth(int px) {
        return this;
    }

    /** Only videos up to this many seconds are listed (0 = any length). */
    public PhoenixOption videoFilterTime(int seconds) {
        this.videoFilterTime = seconds;
        return this;
    }

    /** Only images up to this many KB are listed (0 = any size). */
    public PhoenixOption mediaFilterSize(int kb) {
        this.mediaFilterSize = kb;
        return this;
    }

    /** Opens the picker; the result comes back to activity.onActivityResult (RESULT_OK). */
    public void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PhoenixPickerActivity.class);
        intent.putExtra(PhoenixPickerActivity.EXTRA_FILE_TYPE, fileType);
        intent.putExtra(PhoenixPickerActivity.EXTRA_MAX, maxPickNumber);
        intent.putExtra(PhoenixPickerActivity.EXTRA_MIN, minPickNumber);
        intent.putExtra(PhoenixPickerActivity.EXTRA_VIDEO_SECONDS, videoFilterTime);
        intent.putExtra(PhoenixPickerActivity.EXTRA_IMAGE_KB, mediaFilterSize);
        intent.putExtra(PhoenixPickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}
