/*
 * Reads the order ids and total from the intent, then prefills the contact fields from cached user
 * preferences. Two radio groups keep type and sendType in step with the visible sections. submit
 * checks only the fields those two choices require, one rule at a time. It then posts every key,
 * shows the progress dialog before the request and hides it in onFinish. A success closes the
 * screen.
 */
package com.example.newsinformation.activity.my.invoice;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票申请表。Extras: "ids" (order ids joined with commas) and "price" (their summed total).
 * Submitting posts the form to /api/Article/order/invoice; on success the screen closes without
 * setResult, so FpIssueActivity (resultCode 0) reloads its orders.
 * type: 1 个人, 2 企业 (needs the tax number); send_type: 1 电子发票 (email), 2 纸质发票 (post).
 */
public class FpFormActivity extends BaseHeadActivity implements HttpListner {

    @BindView(R.id.fp_type_rg)
    RadioGroup fpTypeRg;
    @BindView(R.id.fp_title_et)
    EditText fpTitleEt;
    @BindView(R.id.fp_code_ll)
    LinearLayout fpCodeLl;
    @BindView(R.id.fp_code_et)
    EditText fpCodeEt;
    @BindView(R.id.fp_content_et)
    EditText fpContentEt;
    @BindView(R.id.fp_money_tv)
    TextView fpMoneyTv;
    @BindView(R.id.fp_send_type_rg)
    RadioGroup fpSendTypeRg;
    @BindView(R.id.fp_email_ll)
    LinearLayout fpEmailLl;
    @BindView(R.id.fp_email_et)
    EditText fpEmailEt;
    @BindView(R.id.fp_post_ll)
    LinearLayout fpPostLl;
    @BindView(R.id.fp_username_et)
    EditText fpUsernameEt;
    @BindView(R.id.fp_mobile_et)
    EditText fpMobileEt;
    @BindView(R.id.fp_address_et)
    EditText fpAddressEt;

    /**
     * ids stays null when no extras arrive, and submit then refuses to post.
     */
    private String ids;
    /**
     * price is shown as the amount and is sent back unchanged as money.
     */
    private String price;
    /**
     * 1 个人 / 2 企业
     */
    private Integer type = 1;
    /**
     * 1 电子发票 / 2 纸质发票
     */
    private Integer sendType = 1;
    /**
     * The dialog is created once in onCreate, shown for each submit, hidden in onFinish and
     * dismissed in onDestroy.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_form);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("发票信息");
        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);
        setFanHuiImage(R.drawable.ic_fanhui);
        dialog = DialogUtil.getInstance(this);
        initData();
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ids = bundle.getString("ids");
            price = bundle.getString("price");
        }
        // An empty price becomes "0", and both the label and the money parameter use that value.
        if (StringUtil.isEmpty(price)) {
            price = "0";
        }
        fpMoneyTv.setText("￥" + price);

        // This fires only on a change, so type stays 1 until the user picks another button,
        // whatever the layout checks first.
        fpTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a company invoice carries a tax number.
                type = checkedId == R.id.fp_type_qy_rb ? 2 : 1;
                fpCodeLl.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            }
        });
        fpSendTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An electronic invoice goes to the email, a paper one to the postal address.
                sendType = checkedId == R.id.fp_send_zz_rb ? 2 : 1;
                // After any change, exactly one of the email and postal sections is visible.
                fpEmailLl.setVisibility(sendType == 1 ? View.VISIBLE : View.GONE);
                fpPostLl.setVisibility(sendType == 2 ? View.VISIBLE : View.GONE);
            }
        });

        // Prefill from the cached user (email) and the cached default address.
        SharedPreferences user = SharedPreferencesCommon.getSharedPreferencesUser(this);
        // setIfEmpty keeps anything already typed. A "" default or a stored literal "null" writes
        // nothing.
        setIfEmpty(fpEmailEt, user.getString("userinfo_email", ""));
        setIfEmpty(fpUsernameEt, user.getString("address_receive_name", ""));
        setIfEmpty(fpMobileEt, user.getString("address_receive_tel", ""));
        String details = user.getString("address_details", "");
        // The address is prefilled only when street details exist, so a region alone never fills
        // the field.
        if (!StringUtil.isEmpty(details)) {
            String ssq = user.getString("address_ssq", "");
            // The region loses its hyphens and is put before the details. For example, region
            // "A-B-C" with details "No.1" gives "ABCNo.1".
            setIfEmpty(fpAddressEt, (ssq == null ? "" : ssq.replace("-", "")) + details);
        }
    }

    private void setIfEmpty(EditText et, String value) {
        if (!StringUtil.isEmpty(value) && !"null".equals(value) && et.getText().length() == 0) {
            et.setText(value);
        }
    }

    @OnClick({R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    public void submit() {
        // Every field is read even when hidden, but only the fields the current type and sendType
        // need are checked below.
        String title = fpTitleEt.getText().toString().trim();
        String code = fpCodeEt.getText().toString().trim();
        String content = fpContentEt.getText().toString().trim();
        String email = fpEmailEt.getText().toString().trim();
        String username = fpUsernameEt.getText().toString().trim();
        String mobile = fpMobileEt.getText().toString().trim();
        String address = fpAddressEt.getText().toString().trim();
        // The first rule that fails shows its toast and returns, so the user sees one message at a
        // time.
        if (StringUtil.isEmpty(ids)) {
            ToastUtil.showMsg(this, "请选择需要开发票的订单！");
            return;
        }
        if (StringUtil.isEmpty(title)) {
            ToastUtil.showMsg(this, "请输入发票抬头");
            return;
        }
        if (type == 2 && StringUtil.isEmpty(code)) {
            ToastUtil.showMsg(this, "请输入纳税人识别号");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showMsg(this, "请输入发票内容");
            return;
        }
        if (sendType == 1) {
            // An email passes this check if it is non-empty and contains an "@".
            if (StringUtil.isEmpty(email) || !email.contains("@")) {
                ToastUtil.showMsg(this, "请输入正确的邮箱");
                return;
            }
        } else {
            if (StringUtil.isEmpty(username)) {
                ToastUtil.showMsg(this, "请输入收件人");
                return;
            }
            if (StringUtil.isEmpty(mobile)) {
                ToastUtil.showMsg(this, "请输入联系电话");
                return;
            }
            if (StringUtil.isEmpty(address)) {
                ToastUtil.showMsg(this, "请输入邮寄地址");
                return;
            }
        }
        // Every key is always sent. Values from hidden sections go as "" instead of whatever is
        // still typed in them.
        Map<String, String> param = new HashMap<>();
        param.put("order_ids", ids);
        param.put("type", type.toString());
        param.put("title", title);
        param.put("content", content);
        // Hidden fields are sent empty.
        param.put("code", type == 2 ? code : "");
        param.put("money", price);
        param.put("send_type", sendType.toString());
        param.put("email", sendType == 1 ? email : "");
        param.put("address", sendType == 2 ? address : "");
        param.put("username", sendType == 2 ? username : "");
        param.put("mobile", sendType == 2 ? mobile : "");
        Log.i("申请发票参数", new Gson().toJson(param));
        dialog.show();
        // Request code 0 marks this request in OnSucceed and onFinish.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/order/invoice", param, 0, this, this);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            ToastUtil.showMsg(this, "提交成功");
            // No setResult: FpIssueActivity reloads on resultCode 0.
            finish();
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // hide keeps the dialog object, so the same dialog can be shown again on another submit.
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }
}
