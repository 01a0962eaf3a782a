package com.example.newsinformation.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具类
 * Messages are short toasts unless showMsg is given a duration. A call from a worker thread (e.g.
 * an upload callback) is posted to the main thread first.
 */
public class ToastUtil {

    /**
     * 普通提示
     */
    public static void showMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 普通提示，自定义时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     */
    public static void showMsg(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    /**
     * 失败提示
     */
    public static void showFail(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 信息提示
     */
    public static void showInfo(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 成功提示
     */
    public static void showSuccess(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // 用Application的上下文，页面关闭后提示仍然能显示
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
