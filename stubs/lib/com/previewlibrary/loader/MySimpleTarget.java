// Stand-in for the preview library's MySimpleTarget: the loader reports how a load ended.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {

    void onResourceReady();

    /** errorDrawable may be null. */
    void onLoadFailed(Drawable errorDrawable);
}
