/*
 * Shows a centred white card with an optional title, a message, and a cancel and a confirm button
 * split evenly across the bottom row. The chained setters only store text and listeners in fields;
 * the views are built from those fields once, in onCreate, which the Dialog runs on its first
 * show, so the setters must be called before show. A click on either button goes to onClick, which
 * runs that button's listener, if one was given, and then dismisses the dialog. The width is fixed
 * to three quarters of the screen width after the content is set.
 */
package com.example.newsinformation.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.newsinformation.R;

/**
 * 确认弹窗：标题、内容、取消和确定两个按钮
 */
public class PopConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for building views, reading colours and converting dp values.
     */
    private Context mContext;
    /**
     * The four texts are read only in createView; an empty title hides its row, and an empty
     * confirm or cancel text falls back to the default button label.
     */
    private String title;
    private String message;
    private String confirm;
    private String cancel;
    /**
     * Either listener may be null; its button then only closes the dialog.
     */
    private IOnConfirmListener confirmListener;
    private IOnCancelListener cancelListener;
    /**
     * Kept so onClick can tell which button was tapped by comparing references.
     */
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * No views are built here; the content is created on the first show.
     */
    public PopConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be removed before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        // A transparent window lets the rounded corners of the card's own background show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView());
        // Runs after the content is set, so the window attributes it changes are the ones used
        // when the dialog appears.
        setWidth();
    }

    /**
     * 弹窗布局（代码创建）
     */
    private View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The 8 dp radius is converted to pixels for the current screen density.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        //标题
        TextView titleTv = new TextView(mContext);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        titleTv.setPadding(dp(16), dp(16), dp(16), dp(8));
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //内容
        TextView messageTv = new TextView(mContext);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTv.setTextColor(mContext.getResources().getColor(R.color.colorDefault));
        messageTv.setPadding(dp(16), dp(8), dp(16), dp(20));
        messageTv.setText(message);
        root.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //分割线
        View line = new View(mContext);
        // The divider is 1 pixel high, not 1 dp, so it stays a hairline on every density.
        line.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        //按钮：取消 | 确定
        LinearLayout btnLl = new LinearLayout(mContext);
        btnLl.setOrientation(LinearLayout.HORIZONTAL);
        mTvCancel = new TextView(mContext);
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvCancel.setTextColor(mContext.getResources().getColor(R.color.colorGray));
        mTvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        mTvCancel.setOnClickListener(this);
        // Width 0 with weight 1 on both buttons splits the row equally between them once the 1 px
        // divider is taken out.
        btnLl.addView(mTvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        View btnLine = new View(mContext);
        btnLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        btnLl.addView(btnLine, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        mTvConfirm = new TextView(mContext);
        mTvConfirm.setGravity(Gravity.CENTER);
        mTvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.colorSys));
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确定" : confirm);
        mTvConfirm.setOnClickListener(this);
        btnLl.addView(mTvConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        // The button row has a fixed 48 dp height; each button fills it.
        root.addView(btnLl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    /**
     * This takes a String, so it is an overload beside Dialog's setTitle(CharSequence) and only
     * stores the text for createView.
     */
    public PopConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The text and listener are set together; passing null for either keeps the default label or a
     * close-only button.
     */
    public PopConfirmDialog setConfirm(String confirm, IOnConfirmListener iOnConfirmListener) {
        this.confirm = confirm;
        this.confirmListener = iOnConfirmListener;
        return this;
    }

    public PopConfirmDialog setCancel(String cancel, IOnCancelListener iOnCancelListener) {
        this.cancel = cancel;
        this.cancelListener = iOnCancelListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog after its listener has run.
        if (v == mTvConfirm) {
            if (confirmListener != null) {
                // The listener receives the dialog and runs before dismiss, so it can still read
                // state from the dialog.
                confirmListener.onConfirm(this);
            }
            dismiss();
        } else if (v == mTvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
            dismiss();
        }
    }

    /**
     * 设置弹窗宽度
     */
    private void setWidth() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // Example: a screen 1080 px wide gives 810 px, and 1079 px gives 809.25, truncated to 809.
        p.width = (int) (size.x * 0.75);    //宽度设置为屏幕的0.75
        getWindow().setAttributes(p);
    }

    /**
     * Example: at density 2.75, dp(8) is 22.0, and a value such as 22.9 would be truncated to 22.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Called with the dialog before it is dismissed after a confirm tap.
     */
    public interface IOnConfirmListener {
        void onConfirm(PopConfirmDialog dialog);
    }

    /**
     * Called with the dialog before it is dismissed after a cancel tap.
     */
    public interface IOnCancelListener {
        void onCancel(PopConfirmDialog dialog);
    }
}
