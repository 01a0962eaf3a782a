/*
 * Loads an image from a URL or path into an ImageView through Glide, which fetches it
 * asynchronously and ties the request to the given context.
 */
package com.example.newsinformation.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    /**
     * 设置图片
     */
    public static void setImage(Context mContext, String strUrl, ImageView mImage){
        Glide.with(mContext).load(strUrl).into(mImage);
    }

}
