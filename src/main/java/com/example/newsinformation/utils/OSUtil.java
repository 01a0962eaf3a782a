package com.example.newsinformation.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class OSUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 一行三张图片时每张图片的边长（正方形）
     * The screen width minus 15dp page margins on both sides and two 5dp gaps, divided by 3.
     */
    public static int getImtemGridWidth(Context context) {
        int usable = getScreenWidth(context) - ScaleUtils.dip2px(context, 15 * 2 + 5 * 2);
        return usable / 3;
    }
}
