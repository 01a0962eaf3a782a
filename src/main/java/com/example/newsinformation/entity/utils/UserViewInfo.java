/*
 * Carries one image address for the preview library, which reads it back through getUrl.
 */
package com.example.newsinformation.entity.utils;

import com.previewlibrary.entity.IThumbViewInfo;

/**
 * 大图浏览的一张图片（GPreviewBuilder.setData 的元素）
 */
public class UserViewInfo implements IThumbViewInfo {

    /**
     * 图片地址
     */
    private String url;

    /**
     * The url is stored as given; nothing checks it for null.
     */
    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
