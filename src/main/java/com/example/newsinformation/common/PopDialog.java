/*
 * Shows a white card with an optional title, a scrollable message and a single confirm button,
 * sized to four fifths of the screen width. As in the confirm dialog, the setters only store
 * values and the views are built once in onCreate, so everything must be set before the first
 * show. Tapping the button runs the optional listener and then dismisses the dialog; the back key
 * and the touch-outside behaviour stay at Dialog's defaults.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.newsinformation.R;

/**
 * 提示弹窗：标题、内容和一个确定按钮（例如开票须知）
 */
public class PopDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for building views, reading colours and converting dp values.
     */
    private Context mContext;
    /**
     * Read only in createView; an empty title hides its row and an empty confirm text shows the
     * default label.
     */
    private String title;
    private String message;
    private String confirm;
    /**
     * May be null; the button then only closes the dialog.
     */
    private IOnConfirmListener confirmListener;
    private TextView mTvConfirm;

    /**
     * The views are created later, on the first show.
     */
    public PopDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        // A transparent window lets the card's rounded corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView());
        setWidth();
    }

    /**
     * 弹窗布局（代码创建）：标题、可滚动的内容、确定按钮
     */
    private View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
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

        //内容（过长时滚动）
        ScrollView scrollView = new ScrollView(mContext);
        TextView messageTv = new TextView(mContext);
        // The message has no gravity set, so unlike the confirm dialog long text starts at the
        // left edge.
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTv.setTextColor(mContext.getResources().getColor(R.color.colorDefault));
        messageTv.setPadding(dp(16), dp(8), dp(16), dp(16));
        // Adds 4 dp between lines on top of the normal line height.
        messageTv.setLineSpacing(dp(4), 1f);
        messageTv.setText(message);
        scrollView.addView(messageTv);
        // Height 0 with weight 1 gives the scroll area the height left after the title, divider
        // and button.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        root.addView(scrollView, scrollParams);

        //分割线
        View line = new View(mContext);
        // A 1 pixel divider, the same on every density.
        line.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        //确定
        mTvConfirm = new TextView(mContext);
        mTvConfirm.setGravity(Gravity.CENTER);
        mTvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.colorSys));
        mTvConfirm.setText(TextUtils.isEmpty(confirm) ? "确定" : confirm);
        mTvConfirm.setOnClickListener(this);
        // The button spans the whole width with a fixed 48 dp height.
        root.addView(mTvConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    /**
     * An overload of Dialog's setTitle(CharSequence) for String; it only stores the text for
     * createView.
     */
    public PopDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Text and listener are set together; either may be null.
     */
    public PopDialog setConfirm(String confirm, IOnConfirmListener iOnConfirmListener) {
        this.confirm = confirm;
        this.confirmListener = iOnConfirmListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvConfirm) {
            if (confirmListener != null) {
                // The listener gets the dialog before it is dismissed.
                confirmListener.onConfirm(this);
            }
            dismiss();
        }
    }

    /**
     * 设置弹窗宽度（屏幕的0.8）
     * The height wraps the content; a long message shrinks the weighted scroll area instead.
     */
    private void setWidth() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // Example: a screen 1080 px wide gives 864 px; fractions are truncated.
        p.width = (int) (size.x * 0.8);    //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
    }

    /**
     * Example: at density 3, dp(16) returns 48.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Called with the dialog before it closes after a confirm tap.
     */
    public interface IOnConfirmListener {
        void onConfirm(PopDialog dialog);
    }
}
