/*
 * Shows a bottom-anchored dialog holding one button per DrawerBtns entry, each labelled with
 * getBtnName and wired to that entry's listener. setDialog builds and shows it in one call, and
 * dismiss closes it.
 */
package com.example.newsinformation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.newsinformation.R;
import com.example.newsinformation.entity.utils.DrawerBtns;

import java.util.List;

public class DrawerListDialog {
    private Context mContext;
    private Dialog mBottomDialog;

    public DrawerListDialog(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog getmBottomDialog() {
        return mBottomDialog;
    }

    public void setmBottomDialog(Dialog mBottomDialog) {
        this.mBottomDialog = mBottomDialog;
    }


    /**
     * Buttons appear in list order, and an empty list gives a dialog with no buttons. Each
     * button's tag is its list position, so a shared listener can read view.getTag() to tell
     * entries apart, e.g. 2 for the third entry.
     */
    public void setDialog(List<DrawerBtns> btnList) {

        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.drawer_botton_dialog, null);
        LinearLayout dialogContentLine=root.findViewById(R.id.dialog_content_line);

        for(int i=0;btnList.size()>i;i++){
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.drawer_botton_item, null);

            Button btnOpenCamera = view.findViewById(R.id.btn_open_camera);
            btnOpenCamera.setText(btnList.get(i).getBtnName());
            btnOpenCamera.setOnClickListener(btnList.get(i).getOnClickListener());
            btnOpenCamera.setTag(i);
            dialogContentLine.addView(view);
        }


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
        // Measured after all buttons are added, so the window height grows with the length of the
        // list.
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
