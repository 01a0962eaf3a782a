/*
 * Shows an amount-entry dialog. On the calculate button it checks the input, picks a rate and a
 * fixed deduction from the bracket the amount falls in, and displays four values: the rate, the
 * deduction, amount × rate − deduction rounded to two decimals, and the amount minus that result.
 * setConfirm supplies the confirm text and listener; the text is applied only in onCreate, so it
 * must be set before the dialog is first shown, while the listener is read at click time. The
 * stored Handler is only exposed through its getter and setter.
 */
package com.example.newsinformation.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.newsinformation.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopCalculateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvConfirm;
    private String confirm;
    private IOnConfirmListener confirmListener;
    private Handler mHandler;
    private EditText numEt;
    private Button jsBtn;
    private TextView syslTv;
    private TextView sskcsTv;
    private TextView gsTv;
    private TextView dsjeTv;

    public PopCalculateDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.common_pop_calculate);
        setWidth();

        numEt = findViewById(R.id.num_et);
        jsBtn = findViewById(R.id.js_btn);
        syslTv = findViewById(R.id.sysl_tv);
        sskcsTv = findViewById(R.id.sskcs_tv);
        gsTv = findViewById(R.id.gs_tv);
        dsjeTv = findViewById(R.id.dsje_tv);

        //确定
        mTvConfirm = findViewById(R.id.confirm_tv);
        // With no text set, the layout's own label stays.
        if(!TextUtils.isEmpty(confirm)){
            mTvConfirm.setText(confirm);
        }

        mTvConfirm.setOnClickListener(this);
        jsBtn.setOnClickListener(this);
    }

    public PopCalculateDialog setConfirm(String confirm,IOnConfirmListener iOnConfirmListener ) {
        this.confirm = confirm;
        this.confirmListener = iOnConfirmListener;
        return this;
    }

    /**
     * 获取mhandler
     * @return
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * 设置mhandler
     * @param mHandler
     */
    public PopCalculateDialog setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_tv:
                if(confirmListener !=null){
                    confirmListener.onConfirm(this);
                }
                // Dismisses whether or not a listener exists, after the listener returns.
                dismiss();
                break;
            case R.id.js_btn:
                String num = numEt.getText().toString();
                //验证
                String regex = "^([0-9]\\d*\\.?\\d*)|(0\\.\\d*[0-9])|(-[0-9]\\d*\\.?\\d*)$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(num);
                // matches() needs the whole string to fit: "12", "12." and "-3.5" pass, while "",
                // ".5", "1e5" and "abc" do not.
                boolean isNumber = matcher.matches();
                if(!isNumber){
                    ToastUtil.showMsg(mContext,"请输入数值");
                    return;
                }

                // Only digits, one optional dot and a leading minus get this far, so parsing
                // succeeds; negative amounts fall into the first bracket.
                Double numD = Double.valueOf(num);
                Double rateD = 0d;
                Integer dkcs = 0;
                // Each bracket's upper bound is inclusive. Example: 50000 falls in the 0.1 bracket
                // with 210, giving 50000 × 0.1 − 210 = 4790.00 and a remainder of 45210.0.
                if(numD<=36000){
                    rateD = 0.03d;
                    dkcs = 0;
                }else{
                    //超过36000
                    if(numD<=144000d){
                        //超过36000，小于等于144000，
                        rateD = 0.1d;
                        dkcs = 210;
                    }else if(numD<=300000){
                        //超过144000，小于等于300000
                        rateD = 0.2d;
                        dkcs = 1410;
                    }else if(numD<=420000){
                        ////超过300000，小于等于420000
                        rateD = 0.25d;
                        dkcs = 2660;
                    }else if(numD<=660000){
                        //超过420000，小于等于660000
                        rateD = 0.3d;
                        dkcs = 4410;
                    }else if(numD<=960000){
                        //超过660000，小于等于960000
                        rateD = 0.35d;
                        dkcs = 7160;
                    }else{
                        // Anything above 960000.
                        rateD = 0.45d;
                        dkcs = 15160;
                    }
                }
                // Printed with Double's default formatting, so 0.25 shows as "25.0%".
                String rate = rateD.doubleValue()*100+"%";
                syslTv.setText(rate);

                sskcsTv.setText(""+dkcs);

                // Rounded to two decimals, with a dot in any locale. The remainder below is computed
                // from this rounded string, so both shown values agree.
                String gs = String.format(Locale.ROOT, "%.2f",numD.doubleValue()*rateD.doubleValue()-dkcs.doubleValue());
                gsTv.setText(gs);

                // The remainder uses default Double formatting rather than the two-decimal format,
                // as in 45210.0.
                dsjeTv.setText(""+(numD.doubleValue()-Double.valueOf(gs)));
                break;
        }
    }

    /**
     * 设置弹窗宽度
     */
    private void setWidth(){
        // Sets the dialog to 70% of the display width, editing the current attributes so other
        // window settings stay.
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.7);    //宽度设置为屏幕的0.7
        getWindow().setAttributes(p);
    }

    /**
     * Called on confirm, before the dialog dismisses itself.
     */
    public interface IOnConfirmListener{
        void onConfirm(PopCalculateDialog dialog);
    }

}
