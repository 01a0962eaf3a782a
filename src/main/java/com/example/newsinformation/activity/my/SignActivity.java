/*
 * Shows the user's daily sign-in progress and lets them sign in for today. initData posts request
 * 0; its reply sets todaySign, rebuilds the milestone progress bar from the consecutive-day count
 * and fills a five-row list of bonus milestones. Tapping the sign button posts request 1 only
 * while todaySign is 0, and a successful reply marks today signed, reloads through initData and
 * refreshes user info. Button taps arrive through SignActivity_ViewBinding, and onFinish hides the
 * loading dialog when a request ends.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.CommonRequest;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignActivity extends BaseHeadActivity implements HttpListner {

    LinearLayout jdLl;

    private Dialog dialog;

    /**
     * Consecutive sign-in count from the last request 0 reply; the milestone rows compare against
     * it, so it is set before the adapter is attached.
     */
    private Integer jd;

    /**
     * 0 means today's sign-in is still open; request 0's reply and a successful sign-in overwrite
     * it.
     */
    private Integer todaySign = 0;

    /**
     * Milestone bonuses from the reply, looked up by the keys "7", "15", "30", "60" and "90".
     */
    private Map bonus;

    RecyclerView signRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this,true,R.color.colorWhite);
        setTitle("每日签到");
        setFanHuiImage(R.drawable.ic_fanhuihei);

        dialog = DialogUtil.getInstance(this);

          initData();
    }
    public void initData(){

        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/sign_info",null,0,this,this);

    }
    /**
     * Not an override: SignActivity_ViewBinding calls it for taps on the sign button and the
     * points-record button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.qd_tv:
                // Shows the dialog only for the sign request; onFinish hides it when that request
                // ends.
                if(todaySign.equals(0)){
                dialog.show();
                NoHttpUtil.sendHttpForJsonPost("/api/Article/user/sign_today",null,1,this,this);
                }else{
                    ToastUtil.showMsg(this,"您今天已签到");
                }
                break;
            case R.id.jf_jl_tv:
                Intent intent = new Intent(this, MyExtractActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
            switch (what){
                case 0:
                    // Parsed to an int; any nonzero value makes the sign button show the
                    // already-signed toast.
                    todaySign = StringUtil.stringToInt(data.get("today_sign").toString());

                    //添加进度条
                    View jdtView = LayoutInflater.from(this).inflate(R.layout.common_progress, null);
                    // Clearing first means the reload after signing replaces the bar instead of
                    // stacking a second one.
                    jdLl.removeAllViews();
                    jdLl.addView(jdtView);
                    jd = StringUtil.stringToInt(data.get("count").toString());
                    ProgressBar radius_progressbar01 = jdtView.findViewById(R.id.jdt_pb);
                    // One highlight drawable is shared by every dot that gets lit.
                    Drawable ripple = getResources().getDrawable(R.drawable.ic_jd_dian_sys);

                    // Thresholds pick how many dots light and the bar fill: exactly 90 lights five
                    // at 100, at least 60 four at 75, at least 30 three at 50, at least 15 two at
                    // 25, at least 7 one at 1, and below 7 the layout is left as inflated. For
                    // example, a count of 45 lights dots 1 to 3 and sets 50.
                    if(jd == 90){
                        //传入一个Drawable对象
                        ImageView dian5 = jdtView.findViewById(R.id.dian5_lv);
                        dian5.setImageDrawable(ripple);

                        ImageView dian4 = jdtView.findViewById(R.id.dian4_lv);
                        dian4.setImageDrawable(ripple);

                        ImageView dian3 = jdtView.findViewById(R.id.dian3_lv);
                        dian3.setImageDrawable(ripple);

                        ImageView dian2 = jdtView.findViewById(R.id.dian2_lv);
                        dian2.setImageDrawable(ripple);

                        ImageView dian1 = jdtView.findViewById(R.id.dian1_lv);
                        dian1.setImageDrawable(ripple);

                        radius_progressbar01.setProgress(100);

                    }else if(jd>=60){
                        ImageView dian4 = jdtView.findViewById(R.id.dian4_lv);
                        dian4.setImageDrawable(ripple);

                        ImageView dian3 = jdtView.findViewById(R.id.dian3_lv);
                        dian3.setImageDrawable(ripple);

                        ImageView dian2 = jdtView.findViewById(R.id.dian2_lv);
                        dian2.setImageDrawable(ripple);

                        ImageView dian1 = jdtView.findViewById(R.id.dian1_lv);
                        dian1.setImageDrawable(ripple);

                        radius_progressbar01.setProgress(75);

                    }else if(jd>=30){
                        ImageView dian3 = jdtView.findViewById(R.id.dian3_lv);
                        dian3.setImageDrawable(ripple);

                        ImageView dian2 = jdtView.findViewById(R.id.dian2_lv);
                        dian2.setImageDrawable(ripple);

                        ImageView dian1 = jdtView.findViewById(R.id.dian1_lv);
                        dian1.setImageDrawable(ripple);

                        radius_progressbar01.setProgress(50);

                    }else if(jd>=15){
                        ImageView dian2 = jdtView.findViewById(R.id.dian2_lv);
                        dian2.setImageDrawable(ripple);

                        ImageView dian1 = jdtView.findViewById(R.id.dian1_lv);
                        dian1.setImageDrawable(ripple);

                        radius_progressbar01.setProgress(25);

                    }else if(jd>=7){
                        ImageView dian1 = jdtView.findViewById(R.id.dian1_lv);
                        dian1.setImageDrawable(ripple);

                        radius_progressbar01.setProgress(1);
                    }

                    bonus = (Map) data.get("bonus");

                    // Five placeholder items: only the row count matters, because convert picks
                    // each row's milestone from its position.
                    List<String> list = new ArrayList<>();

                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");
                    list.add("");

                    CommonAdapter<String> commonAdapter = new CommonAdapter<String>(this, R.layout.item_jl,list) {
                        @Override
                        protected void convert(ViewHolder holder, String item, int position) {

                            TextView lxqdTv = holder.getView(R.id.lxqd_tv);

                            Integer ts = 0;

                            Integer jf = 0;

                            TextView lqTv = holder.getView(R.id.lq_tv);
                            // Position maps to milestone: 0 to 7, 1 to 15, 2 to 30, 3 to 60 and 4
                            // to 90 days, each also the key into bonus.
                            switch (position){
                                case 0:
                                    ts = 7;
                                    jf = StringUtil.stringToInt(bonus.get("7").toString());
                                    getLq(lqTv,7);
                                    break;
                                case 1:
                                    ts = 15;
                                    jf = StringUtil.stringToInt(bonus.get("15").toString());
                                    getLq(lqTv,15);
                                    break;
                                case 2:
                                    ts = 30;
                                    jf = StringUtil.stringToInt(bonus.get("30").toString());
                                    getLq(lqTv,30);
                                    break;
                                case 3:
                                    ts = 60;
                                    jf = StringUtil.stringToInt(bonus.get("60").toString());
                                    getLq(lqTv,60);
                                    break;
                                case 4:
                                    ts = 90;
                                    jf = StringUtil.stringToInt(bonus.get("90").toString());
                                    getLq(lqTv,90);
                                    break;
                            }

                            // E.g. position 2 with a bonus of 200 under "30" reads
                            // 连续签到30天，可领取200积分。
                            lxqdTv.setText("连续签到"+ts+"天，可领取"+jf+"积分。");

                        }

                        // Marks the row as claimed once the count reaches the milestone; e.g. with
                        // jd 20 the rows for 7 and 15 show 已领取 and the rest keep their layout
                        // text.
                        public void  getLq(TextView tv,Integer ts){
                            if(jd >= ts){
                                tv.setText("已领取");
                                tv.setBackgroundResource(R.drawable.bg_circle_gray);
                            }
                        }
                    };

                    LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
                    // A new layout manager and adapter are set on each request 0 reply, replacing
                    // the previous ones.
                    signRv.setLayoutManager(layoutmanager);
                    signRv.setAdapter(commonAdapter);

                    break;
                case 1:
                    ToastUtil.showMsg(this,"签到成功");
                    // Set locally before the reload so another tap is refused even before request
                    // 0 answers again.
                    todaySign = 1;
                    initData();
                    // Refreshes user info through CommonRequest once the sign-in has succeeded.
                    CommonRequest.instan(this).refreshUserInfo(this);
                    break;
            }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Hides the dialog when a request ends; onFailed is empty, so this is the only place it is
        // hidden.
        dialog.hide();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing releases the dialog's window so it does not outlive the activity.
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
