// Stand-in for the preview library's ZoomMediaLoader: holds the app's IZoomMediaLoader.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    /** Registers the loader used by the preview screen (call once, e.g. at app start). */
    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /** The registered loader, or null. */
    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
