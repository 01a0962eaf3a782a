/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating, so 10dp at density
 * 2.75 gives 28.
 */
package com.example.newsinformation.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class ScaleUtils {

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
