package com.example.newsinformation.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the preference file names in one place, so every caller opens the same file for the same
 * data.
 */
public class SharedPreferencesCommon {
    /**
     * 共用一份sharedPreferences
     * @param mContext
     * @return
     */
    public static SharedPreferences getSharedPreferencesUser(Context mContext){
        // MODE_PRIVATE: only this app can read the file.
        return  mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * 共用一份sharedPreferences
     * @param mContext
     * @return
     */
    public static SharedPreferences getSharedPreferencesState(Context mContext){
        return  mContext.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    /**
     * 共用一份sharedPreferences
     * @param mContext
     * @return
     */
    public static SharedPreferences getSharedPreferencesArticle(Context mContext){
        return  mContext.getSharedPreferences("articles", Context.MODE_PRIVATE);
    }

    /**
     * 共用一份sharedPreferences
     * @param mContext
     * @return
     */
    public static SharedPreferences getSharedPreferencesJsTax(Context mContext){
        return  mContext.getSharedPreferences("tax", Context.MODE_PRIVATE);
    }

    /**
     * 存储附件路径
     * @param mContext
     * @return
     */
    public static SharedPreferences getSharedPreferencesFilePaths(Context mContext){
        return  mContext.getSharedPreferences("filePaths", Context.MODE_PRIVATE);
    }


    /**
     * 用来存取文件Id跟路径的对应
     * @param id
     * @param path
     */
    public static void putFilePath(String id, String path,SharedPreferences sp) {
        // commit writes synchronously on the calling thread. Storing an existing id replaces its
        // earlier path.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(id, path);
        editor.commit();
    }

}
