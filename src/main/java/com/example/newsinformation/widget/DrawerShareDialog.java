/*
 * Shows a bottom-anchored sharing dialog whose two icons each pass the same url, title, ms and
 * bitmap to WxUtil.shareWeb, with only the target constant differing. setDialog builds, sizes and
 * shows the dialog, and dismiss closes it.
 */
package com.example.newsinformation.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.newsinformation.R;
import com.example.newsinformation.utils.WxUtil;

public class DrawerShareDialog {
    private Context mContext;
    private Dialog mBottomDialog;

    public DrawerShareDialog(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog getmBottomDialog() {
        return mBottomDialog;
    }

    public void setmBottomDialog(Dialog mBottomDialog) {
        this.mBottomDialog = mBottomDialog;
    }


    /**
     * The parameters are final because the anonymous listeners capture them, and they are used
     * when an icon is tapped, not when the dialog is built.
     */
    public void setDialog(final String url, final String title, final String ms, final Bitmap bitmap) {

        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_share_dialog, null);

        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mBottomDialog.setContentView(root);

        View  fxWxIv=root.findViewById(R.id.fx_wx_iv);
        View fxQqIv=root.findViewById(R.id.fx_qq_iv);
        // Nothing in either listener dismisses the dialog, so it stays open after a share starts.
        fxWxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two targets differ only in the last argument: WeChat friends here, Moments below.
                WxUtil.shareWeb(mContext,url, title,ms,bitmap,WxUtil.TARGET_SESSION);
            }
        });
        fxQqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxUtil.shareWeb(mContext,url, title,ms,bitmap,WxUtil.TARGET_TIMELINE);
            }
        });


        Window dialogWindow = mBottomDialog.getWindow();
        //显示在屏幕下方
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        //设置dialog宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses UNSPECIFIED specs, so lp.height becomes the content's natural height.
        root.measure(0, 0);
        //设置dialog高度为view本来的高度
        lp.height = root.getMeasuredHeight();
        //设置dialog背景透明度
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        mBottomDialog.show();

    }

    /**
     * Does nothing if setDialog has not run yet, since mBottomDialog is null until then.
     */
    public void dismiss(){
        if(mBottomDialog!=null){
            mBottomDialog.dismiss();
        }
    }
}
