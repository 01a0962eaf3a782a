/*
 * Shows the soft keyboard for an EditText or hides it for a whole window through the
 * InputMethodManager.
 */
package com.example.newsinformation.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * 弹出键盘
     * @param mEtMessage
     */
    public static void showInput(EditText mEtMessage,Context mContext){
        // The field must hold focus first, since the input method is shown only for the focused
        // view.
        mEtMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     * @param window
     */
    public static void hideInput(Window window,Context mContext){
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v;
        v = window.peekDecorView();
        // peekDecorView returns null before the window's views exist; in that case there is no
        // token and nothing to hide.
        if(null != v){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
