package com.example.newsinformation.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框工具类
 * Despite the name, every call builds a new dialog bound to the given context: a screen keeps
 * its own dialog, shows and hides it per request, and dismisses it in onDestroy. A hide from a
 * worker thread (an upload callback) is posted to the main thread first, as ToastUtil does.
 */
public class DialogUtil {

    /**
     * 默认的加载框（"加载中..."）
     */
    public static Dialog getInstance(Context context) {
        return getInstance(context, "加载中...");
    }

    /**
     * 带提示文字的加载框
     *
     * @param context 上下文（Activity）
     * @param message 提示文字，为空时只显示转圈
     */
    public static Dialog getInstance(Context context, String message) {
        Dialog dialog = new Dialog(context) {
            @Override
            public void hide() {
                // A failed upload reports from the network thread; the hide is then posted to the
                // main thread, which owns the dialog's views.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.hide();
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    });
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题

        int padding = dp(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(dp(context, 120));
        // 半透明黑色圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(204, 0, 0, 0));
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        if (!TextUtils.isEmpty(message)) {
            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            messageTv.setTextColor(Color.WHITE);
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(context, 10);
            content.addView(messageTv, params);
        }

        dialog.setContentView(content);
        // 窗口背景透明，只显示上面的圆角背景
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 点外面不关闭，返回键可以关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
