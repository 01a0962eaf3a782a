/*
 * Shows a bottom-anchored dialog with two withdrawal rows, each an inflated drawer_draw_money_item
 * with a Glide-loaded icon and a label, whose clicks go to the two listeners passed to setDialog.
 * setDialog builds, sizes and shows the dialog in one call, and dismiss closes it.
 */
package com.example.newsinformation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;

public class DrawerDrawMoneyDialog {
    private Context mContext;
    private Dialog mBottomDialog;

    public DrawerDrawMoneyDialog(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog getmBottomDialog() {
        return mBottomDialog;
    }

    public void setmBottomDialog(Dialog mBottomDialog) {
        this.mBottomDialog = mBottomDialog;
    }


    /**
     * txWx is attached to the first row's content_ll and txZfb to the second's; nothing here
     * closes the dialog on those clicks, so callers can use dismiss.
     */
    public void setDialog(View.OnClickListener txWx,View.OnClickListener txZfb) {

        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_botton_dialog, null);
        LinearLayout dialogContentLine=root.findViewById(R.id.dialog_content_line);

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_draw_money_item, null);

        ImageView logoIv=view.findViewById(R.id.logo_iv);
        LinearLayout contentLl=view.findViewById(R.id.content_ll);
        contentLl.setOnClickListener(txWx);
        TextView txTv=view.findViewById(R.id.tx_tv);
        // Glide loads the drawable resource into logoIv asynchronously.
        Glide.with(mContext).load(R.drawable.ic_tx_wx).into(logoIv);
        txTv.setText("提现到微信");
        dialogContentLine.addView(view);

        View view2 = LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_draw_money_item, null);

        ImageView logoIv2=view2.findViewById(R.id.logo_iv);
        LinearLayout contentLl2=view2.findViewById(R.id.content_ll);
        contentLl2.setOnClickListener(txZfb);
        TextView txTv2=view2.findViewById(R.id.tx_tv);
        Glide.with(mContext).load(R.drawable.ic_tx_zfb).into(logoIv2);
        txTv2.setText("提现到支付宝");
        dialogContentLine.addView(view2);

        // The window is created after both rows are added, so the measure below includes them.
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mBottomDialog.setContentView(root);
        Window dialogWindow = mBottomDialog.getWindow();
        //显示在屏幕下方
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        //设置dialog宽度为屏幕宽度
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses UNSPECIFIED specs, giving the content's natural height for lp.height.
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
