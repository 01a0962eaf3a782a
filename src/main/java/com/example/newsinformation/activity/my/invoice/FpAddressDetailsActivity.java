/*
 * A form that adds or edits one address. With extras it loads /api/address/edit/{id} and fills the
 * fields, and submit posts back to that path. Without extras the form starts empty and submit
 * posts to /api/address/add. The what code picks the OnSucceed branch: 0 for the load, 1 for
 * edited, 2 for added, 3 for the list refetch. After a save it requests the list so the default
 * address can be stored in user preferences, then finishes. The province, city and region ids come
 * either from the picker through mHandler or from the loaded record, and are written into the
 * submitted JSON.
 */
package com.example.newsinformation.activity.my.invoice;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.plug.CitySelectPickerUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FpAddressDetailsActivity extends BaseHeadActivity implements HttpListner {
    Switch isDefaults;
    TextView addressTv;
    EditText sjrEt;
    EditText phoneEt;
    EditText xidzEt;
    private Integer sex = 1;
    /**
     * Kept at 0 or 1 by the switch listener, and sent in quotes as "0" or "1".
     */
    private Integer isDefault = 0;
    private SharedPreferences sharedPreferencesUser;
    /**
     * Passed to UserUtil.setDefaultAddress when the list response (what 3) arrives.
     */
    private SharedPreferences.Editor userEditor;
    private Dialog dialog;
    /**
     * Together with cityId and regionId, set either by the picker through mHandler or by the load
     * response; they stay null until one of those happens.
     */
    private Long provinceId;
    private Long cityId;
    private Long regionId;
    /**
     * Set from the intent's id in edit mode, so an edit is saved as an edit even when the load
     * failed. It stays null in add mode, where the form is posted as a new address.
     */
    private Long addressId;
    /**
     * Built with mHandler, so the picker reports its selection as a message and not as a return
     * value.
     */
    private CitySelectPickerUtil selectPickerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_address_details);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("地址详情");

        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);

        setFanHuiImage(R.drawable.ic_fanhui);
        initData();
    }

    public void initData() {
        // getExtras() is null when the intent has no extras, which means add mode. If extras exist
        // but lack "id", getLong returns 0 and the screen still enters edit mode with id 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Long id = bundle.getLong("id");
            Log.i("id为", id + "");
            addressId = id;
            System.out.println("修改进入");
            // The response arrives in OnSucceed case 0, which fills the form.
            NoHttpUtil.sendHttpForJsonGet("/api/address/edit/" + id, 0, this, this);
        } else {
            System.out.println("添加进入");
        }
        sharedPreferencesUser = SharedPreferencesCommon.getSharedPreferencesUser(this);
        userEditor = sharedPreferencesUser.edit();
        dialog = DialogUtil.getInstance(this);
        selectPickerUtil = new CitySelectPickerUtil(mHandler);
        // The listener also fires when OnSucceed calls setChecked with a changed state, so
        // isDefault stays in step with the switch whether the user or the load sets it.
        isDefaults.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
    }

    /**
     * Bound to address_ll and submit_btn by the binding. The two are told apart by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_ll:
                selectPickerUtil.showPicker(this, 0, 0, 0);
                break;
            case R.id.submit_btn:
                // Hidden again in onFinish.
                dialog.show();
                if (addressId != null) {
                    // The JSON is built by hand. The three ids go in as a bare array, and
                    // JSONObject.quote escapes the text fields. Example: ids 11, 1101, 110101 and
                    // phone 123 give "area_info" :[11,1101,110101] and "receive_tel":"123".
                    String areaInfo = "{\"area_info\" :[" + provinceId + "," + cityId + "," + regionId + "]," +
                            "\"receive_tel\":" + JSONObject.quote(phoneEt.getText().toString()) + "," +
                            "\"receive_name\":" + JSONObject.quote(sjrEt.getText().toString()) + "," +
                            "\"address\":" + JSONObject.quote(xidzEt.getText().toString()) + "," +
                            "\"is_default\":\"" + isDefault + "\"}";
                    Log.i("修改地址参数", areaInfo);
                    // what 1 routes the reply to the "edited" branch.
                    NoHttpUtil.sendHttpForJson("/api/address/edit/" + addressId, RequestMethod.POST, areaInfo, 1, this, this);
                } else {
                    String areaInfo = "{\"area_info\" :[" + provinceId + "," + cityId + "," + regionId + "]," +
                            "\"receive_tel\":" + JSONObject.quote(phoneEt.getText().toString()) + "," +
                            "\"receive_name\":" + JSONObject.quote(sjrEt.getText().toString()) + "," +
                            "\"address\":" + JSONObject.quote(xidzEt.getText().toString()) + "," +
                            "\"is_default\":\"" + isDefault + "\"}";
                    Log.i("添加地址", areaInfo);
                    // what 2 routes the reply to the "added" branch.
                    NoHttpUtil.sendHttpForJson("/api/address/add", RequestMethod.POST, areaInfo, 2, this, this);
                }
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs for every request this activity makes, including the page load and the list
        // refetch, so hiding a dialog that is not showing must be harmless.
        dialog.hide();
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Set before setChecked below. When the switch state changes, the listener then
                // writes the same value again.
                isDefault = StringUtil.stringToInt(data.get("is_default").toString());
                sjrEt.setText(data.get("receive_name").toString());
                phoneEt.setText(data.get("receive_tel").toString());
                xidzEt.setText(data.get("address").toString());
                isDefaults.setChecked(isDefault == 1 ? true : false);
                provinceId = StringUtil.stringToLong(data.get("province_id").toString());
                cityId = StringUtil.stringToLong(data.get("city_id").toString());
                regionId = StringUtil.stringToLong(data.get("region_id").toString());
                // Replaced with the id the server returns for the record.
                addressId = StringUtil.stringToLong(data.get("id").toString());
                // Turns the three ids into names. A missing name becomes an empty segment;
                // example: names A, B and null show as "A-B-".
                String[] areas = selectPickerUtil.getAddressById(this, StringUtil.stringToLong(data.get("province_id").toString()),
                        StringUtil.stringToLong(data.get("city_id").toString()), StringUtil.stringToLong(data.get("region_id").toString()));
                addressTv.setText((areas[0] == null ? "" : areas[0]) + "-" + (areas[1] == null ? "" : areas[1]) + "-" + (areas[2] == null ? "" : areas[2]));
                break;
            case 1:
                ToastUtil.showMsg(this, "修改成功");
                // The list request (what 3) is sent before finish(). Its response stores the
                // default address in preferences.
                getDefaultAddress();
                finish();
                break;
            case 2:
                ToastUtil.showMsg(this, "添加成功");
                getDefaultAddress();
                finish();
                break;
            case 3:
                Map addressMap = new HashMap();
                List<Map> list = (List<Map>) data.get("data");
                for (int i = 0; i < list.size(); i++) {
                    // Takes the first entry whose is_default prints as "1.0", built into a
                    // separate map from its JSON form.
                    if (list.get(i).get("is_default").toString().equals("1.0")) {
                        Gson gson = new Gson();
                        addressMap = new Gson().fromJson(gson.toJson(list.get(i)),
                                new TypeToken<Map>() {
                                }.getType());
                        break;
                    }
                }
                // no address is marked as default
                if (addressMap.size() == 0) {
                    break;
                }
                String[] defuts = selectPickerUtil.getAddressById(this, StringUtil.stringToLong(addressMap.get("province_id").toString()),
                        StringUtil.stringToLong(addressMap.get("city_id").toString()), StringUtil.stringToLong(addressMap.get("region_id").toString()));
                // Adds the joined place names under "ssq" before the map is saved, in the same
                // "A-B-C" form the form's address text uses.
                addressMap.put("ssq",
                        (defuts[0] == null ? "" : defuts[0]) + "-" + (defuts[1] == null ? "" : defuts[1]) + "-" + (defuts[2] == null ? "" : defuts[2]));
                UserUtil.setDefaultAddress(userEditor, addressMap);
                break;
        }
    }


    @Override
    public void onFailed(int what, Response data) {

    }

    public void getDefaultAddress() {
        // what 3 routes the list to the branch that stores the default address.
        NoHttpUtil.sendHttpForJsonGet("/api/address/index", 3, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is created in initData, and the null check skips dismiss when that never ran.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Created in a field initializer, so it is tied to the looper of the thread that builds the
     * activity. Message 0 carries the picker's display text and three ids, with districtId going
     * into regionId.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String address = msg.getData().getString("address");
                    addressTv.setText(address);
                    provinceId = msg.getData().getLong("provinceId");
                    cityId = msg.getData().getLong("cityId");
                    regionId = msg.getData().getLong("districtId");
                    break;
            }
        }
    };
}
