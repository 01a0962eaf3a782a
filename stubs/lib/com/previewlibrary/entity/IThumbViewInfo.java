// Stand-in for the preview library's thumb-info type: an item of the list handed to
// GPreviewBuilder.setData(); the preview shows getUrl() of each item.
package com.previewlibrary.entity;

public interface IThumbViewInfo {

    /** Address of the image (http(s) URL or local path) that the loader displays. */
    String getUrl();
}
