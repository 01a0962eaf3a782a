/*
 * Estimates the tax on a resignation compensation amount for a chosen city. The user types an
 * amount and picks a city; the picker reports back through mHandler, which stores the city and
 * shows it. On calculate, the city's figure from the address map is tripled to give the exempt
 * amount, and the rest of the amount is the taxable part. A bracket table turns that part into the
 * estimated tax, and each of the three results is written to its field with two decimals.
 */
package com.example.newsinformation.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.plug.CitySelectPickerUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MyResignCompensateActivity extends BaseHeadActivity {

    /**
     * These four views and szcsTv are assigned by MyResignCompensateActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they are null before that call.
     */
    EditText bcjeEt;
    TextView szcsTv;
    EditText nsjeEt;
    EditText ysjeEt;
    EditText yjgsEt;

    /**
     * Null until the picker reports a choice, and onClick refuses to calculate while it is empty;
     * it must match a key of address for the lookup to succeed.
     */
    private String city;
    private CitySelectPickerUtil selectPickerUtil;

    private Map<String, String> address = new HashMap<>();

    /**
     * Receives the city picker's result; only messages with what == 0 are handled, and any others
     * are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                String address = msg.getData().getString("address");
                Log.i("", address);
                // The address text must have at least two dash-separated parts, and the second
                // part is taken as the city, so "A-B-C" gives "B".
                String[] addresss = address.split("-");
                city = addresss[1];
                szcsTv.setText(city);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_resign_compensate);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);

        setTitle("离职补偿金税");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setBack(R.color.colorWhite);
        setTitleTextColor(R.color.colorBlack);
        initData();
    }

    public void initData() {
        // The picker is given mHandler so its result comes back as a message; mapData fills the
        // city table before any click can read it.
        selectPickerUtil = new CitySelectPickerUtil(mHandler);
        mapData();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calculate_tv:
                if (StringUtil.isEmpty(bcjeEt.getText().toString())) {
                    ToastUtil.showMsg(this, "请输入补偿金额");
                    return;
                }
                if (StringUtil.isEmpty(city)) {
                    ToastUtil.showMsg(this, "请选择所在城市");
                    return;
                }
                // Double.valueOf throws NumberFormatException for text that is not a number,
                // because the earlier check only rejects empty text.
                Double bcje = Double.valueOf(bcjeEt.getText().toString());
                // The city's figure is parsed and tripled, so 北京 gives 145766 × 3 = 437298.00 in
                // nsjeEt.
                Double gz = Double.valueOf(address.get(city));
                Double msje = gz * 3;
                nsjeEt.setText(String.format("%.2f", msje));
                // Nothing is taxable when the compensation is below the exempt amount.
                Double ysje = Math.max(0, bcje - msje);
                ysjeEt.setText(String.format("%.2f", ysje));
                Double yjgs;
                // Each bracket's subtraction keeps the tax continuous at the boundaries: at 36000
                // both the first and second formulas give 1080. For example, 500000 in 北京 leaves
                // 62702 taxable, which falls in the second branch: 6270.2 − 2520 = 3750.20.
                if (ysje <= 36000) {
                    yjgs = ysje * 0.03;
                } else if (ysje <= 144000) {
                    yjgs = ysje * 0.1 - 2520;
                } else if (ysje <= 300000) {
                    yjgs = ysje * 0.2 - 16920;
                } else if (ysje <= 420000) {
                    yjgs = ysje * 0.25 - 31920;
                } else if (ysje <= 660000) {
                    yjgs = ysje * 0.3 - 52920;
                } else if (ysje <= 960000) {
                    yjgs = ysje * 0.35 - 85920;
                } else {
                    yjgs = ysje * 0.45 - 181920;
                }
                yjgsEt.setText(String.format("%.2f", yjgs));
                break;
            case R.id.szcs_tv:
                // Opening the picker does not set city at once; it is filled in later, when
                // mHandler receives the result.
                selectPickerUtil.showPicker(this, 0, 0, 0, "address2.json");
                break;
        }

    }

    /**
     * The keys must equal the city part that mHandler extracts; a city missing here makes
     * address.get return null.
     */
    public void mapData() {
        address.put("北京", "145766");
        address.put("上海", "114962");
        address.put("深圳", "127757");
        address.put("杭州", "116376");
        address.put("广州", "112008");
        address.put("珠海", "109680");
        address.put("南京", "108636");
        address.put("厦门", "106608");
        address.put("东莞", "104856");
        address.put("宁波", "104832");
        address.put("武汉", "103152");
        address.put("海口", "102540");
        address.put("苏州", "101628");
        address.put("佛山", "101323");
        address.put("长沙", "99588");
        address.put("成都", "98736");
        address.put("福州", "97320");
        address.put("重庆", "97164");
        address.put("合肥", "96804");
        address.put("无锡", "96684");
        address.put("南宁", "96648");
        address.put("济南", "96060");
        address.put("乌鲁木齐", "94956");
        address.put("贵阳", "94512");
        address.put("南昌", "94380");
        address.put("青岛", "93588");
        address.put("天津", "92472");
        address.put("昆明", "91920");
        address.put("郑州", "91692");
        address.put("西安", "91284");
        address.put("兰州", "88908");
        address.put("大连", "85548");
        address.put("石家庄", "84924");
        address.put("哈尔滨", "82992");
        address.put("烟台", "82956");
        address.put("太原", "82404");
        address.put("长春", "81036");
        address.put("沈阳", "80892");
    }

}
