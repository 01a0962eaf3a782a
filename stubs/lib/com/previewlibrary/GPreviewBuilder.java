// Stand-in for the preview library's GPreviewBuilder: collects the images and options, then
// opens GPreviewActivity at the chosen index.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.entity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    /** How the position is shown: dots or "n/N". */
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The images, in order (each item's getUrl()). */
    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        ArrayList<String> urls = new ArrayList<>();
        if (data != null) {
            for (T item : data) {
                urls.add(item == null ? null : item.getUrl());
            }
        }
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, index);
        return this;
    }

    /** true: a single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.EXTRA_SINGLE_FLING, singleFling);
        return this;
    }

    /** Accepted; the stand-in has no drag-to-close. */
    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.EXTRA_TYPE, type == null ? IndicatorType.Dot.name() : type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
