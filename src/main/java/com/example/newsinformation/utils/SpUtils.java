/*
 * Applies one of three text-size themes, chosen by the shared spSize flag.
 */
package com.example.newsinformation.utils;

import android.content.Context;

import com.example.newsinformation.R;

public class SpUtils {

    /**
     * 1 means small, 2 (the default) middle, and any other value big; a change takes effect at the
     * next setFontSize call.
     */
    public static Integer spSize = 2;

    /**
     * 设置字体的大小
     */
    public static void setFontSize(Context mContext){
        if (SpUtils.spSize == 1){
            mContext.setTheme(R.style.Default_TextSize_Small);
        }else if (SpUtils.spSize == 2){
            mContext.setTheme(R.style.Default_TextSize_Middle);
        }else {
            mContext.setTheme(R.style.Default_TextSize_Big);
        }
    }
}
