/*
 * Shows a reward screen for the author whose id arrives as the "userId" extra. onCreate asks for
 * that author's profile (request code 1), and the reply fills the title, name, counts and avatar.
 * Tapping a preset copies its tag into the amount field. The reward button checks the amount, then
 * posts an order (code 0); on success OrderPayActivity opens with the whole response as JSON and
 * type "1". Failures are ignored.
 */
package com.example.newsinformation.activity.qaa;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.OrderPayActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdRewardActivity extends BaseHeadActivity implements HttpListner {

    EditText moneyEt;
    TextView wwTv;
    TextView zanTv;
    TextView fsTv;
    TextView myNameTv;
    RoundedImageView txRiv;

    private Gson gson=new Gson();
    /**
     * Read once in onCreate; used both for the profile query and as to_user_id of the order.
     */
    private String userId; //作者id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_reward);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setTitleLeft("打赏");
        Map<String, String> param = new HashMap<>();
        // The starting intent must carry extras; getExtras() returning null here throws.
        userId=getIntent().getExtras().getString("userId");
        param.put("user_id",userId);
        Log.i("赞赏时查询作者参数", new Gson().toJson(param));
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/user_info",param,1,this,this);
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dashang_tv: //打赏
                // The pattern accepts digits only. "12" passes, while "12.5" and "-3" are refused.
                // Because * allows zero digits, an empty field also passes.
                Pattern p = Pattern.compile("[0-9]*"); //判断金额是否为整数
                Matcher m = p.matcher(moneyEt.getText());
                if (!m.matches()){
                    ToastUtil.showFail(this,"金额请输入整数");
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("to_user_id",userId);
                param.put("money",moneyEt.getText().toString());
                NoHttpUtil.sendHttpForJsonPost("/api/Article/order/reward",param, 0, this, this);
                break;
            case R.id.da1_tv:
            case R.id.da2_tv:
            case R.id.da3_tv:
            case R.id.da4_tv:
            case R.id.da5_tv:
            case R.id.da6_tv:
                // Each preset button carries its amount in its view tag, so the amounts live in
                // the layout.
                moneyEt.setText(view.getTag().toString());
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what){
            case 0: //生成订单
                Intent intent=new Intent(WdRewardActivity.this, OrderPayActivity.class);
                Bundle bundle=new Bundle();
                // The whole response map goes to the payment screen as one JSON string.
                bundle.putString("order",gson.toJson(data));
                bundle.putString("type","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case  1:
                setTitleLeft("打赏("+data.get("nickname").toString()+")");
                myNameTv.setText(data.get("nickname").toString());
                // The counts are parsed by StringUtil.stringToInt and turned back into text for
                // display.
                wwTv.setText(StringUtil.stringToInt(data.get("prestige").toString()).toString());
                zanTv.setText(StringUtil.stringToInt(data.get("thumbs").toString()).toString());
                fsTv.setText(StringUtil.stringToInt(data.get("focused").toString()).toString());
                Glide.with(this).load(data.get("avatar").toString()).into(txRiv);
                break;
        }

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
