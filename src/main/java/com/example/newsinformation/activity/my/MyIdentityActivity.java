/*
 * Shows the identities a user can hold as a column of buttons, and opens registration for the ones
 * that can be chosen. onCreate posts the identity list request with what code 0. OnSucceed keeps
 * that reply in the data field, then posts the author-info request with code 1 and the saved user
 * id. On that second reply it builds the buttons from the kept list. Both requests report to this
 * activity, so the what code alone tells the replies apart. The view fields are filled by the
 * generated binding class when onCreate calls ButterKnife.bind.
 */
package com.example.newsinformation.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.UserUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIdentityActivity extends BaseHeadActivity implements HttpListner {

    /**
     * Used only to log the author-info request parameters.
     */
    private Gson gson = new Gson();

    LoadDataLayout loadDataLayout;

    LinearLayout contentLl;
    TextView sfTv;

    /**
     * Raw reply of the identity list request; its "data" entry is read later as a list of maps
     * with "name" and "id" keys, once the author-info reply arrives.
     */
    private Map data;

    private SharedPreferences preferences;
    private SharedPreferences.Editor userEditor;
    /**
     * Counts onFinish callbacks across both requests; the loading layout switches to SUCCESS when
     * it reaches 2.
     */
    private Integer requestNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_my_identity);
        // Binding looks views up under the window's decor view, so it must follow setContentView
        // or the required views are not found.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);

        setTitle("当前身份");
        setFanHuiImage(R.drawable.ic_fanhui);

        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);

        preferences = SharedPreferencesCommon.getSharedPreferencesUser(this);
        userEditor = preferences.edit();


        // Starts the chain: what code 0 routes the reply to the first case of OnSucceed, which
        // sends the second request.
        NoHttpUtil.sendHttpForJsonPost( "/api/Article/wisdom/all_identity", null, 0, this, this);

        // This status is replaced by SUCCESS when author info arrives, or when both requests have
        // finished.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // Kept for case 1, where the data parameter is the author-info reply and hides
                // this field.
                this.data = data;

                Map<String, String> params = new HashMap<>();
                // User id from the user preferences; an empty string is sent when none is stored.
                String id = preferences.getString("id", "");
                params.put("id", id + "");
                Log.i("获取作者信息的参数", gson.toJson(params));
                NoHttpUtil.sendHttpForJsonPost( "/api/Article/wisdom/author_info", params, 1, this, this);
                break;
            case 1:
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);

                // Stores the author record from the reply's "data" entry through the shared editor
                // before any button is built.
                UserUtil.setUserAuthor(userEditor, (Map) data.get("data"));

                // Identity list taken from the first reply, not from the author-info reply in the
                // parameter.
                List<Map> datas = (List<Map>) this.data.get("data");
                String identity = preferences.getString("identity", "");
                // The specialist flag picks the branch: a value of 1 takes the 个人作家 layout,
                // anything else the 专家 layout.
                if (UserUtil.getIsSpecialist(this).equals(1)) {
                    sfTv.setText("个人作家");
                    for (int i = 0; i < datas.size(); i++) {
                        Button btn = new Button(this);
                        // A fixed 400 px width and a 50 px bottom margin stack the buttons one per
                        // row in contentLl.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.setMargins(0, 0, 0, 50);
                        btn.setLayoutParams(param);
                        btn.setPadding(50, 20, 50, 20);
                        btn.setTextColor(getResources().getColor(R.color.colorWhite));
                        btn.setText(datas.get(i).get("name").toString());
                        btn.setTag(datas.get(i).get("id").toString());
                        // In this branch the first entry is always highlighted and is the only one
                        // with no click handler. With three entries, button 0 is highlighted and
                        // buttons 1 and 2 open registration.
                        if (i == 0) {
                            btn.setBackgroundResource(R.drawable.bg_circle_big_sys);
                        } else {
                            btn.setBackgroundResource(R.drawable.bg_circle_big_gray);
                        }

                        if (i >= 1) {
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String identity = view.getTag().toString();

                                    Intent intent = new Intent(getBaseContext(), MyIdentityRegisterActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The tag holds the entry's id string, which goes through
                                    // StringUtil.stringToLong and back to text.
                                    // MyIdentityRegisterActivity reads it as the identity extra it
                                    // submits.
                                    bundle.putString("identity", StringUtil.stringToLong(identity).toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });

                        }
                        contentLl.addView(btn);
                    }
                } else {
                    sfTv.setText("专家");
                    for (int i = 0; i < datas.size(); i++) {
                        Button btn = new Button(this);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.setMargins(0, 0, 0, 50);
                        btn.setLayoutParams(param);
                        btn.setPadding(50, 20, 50, 20);
                        btn.setTextColor(getResources().getColor(R.color.colorWhite));
                        btn.setText(datas.get(i).get("name").toString());
                        btn.setTag(datas.get(i).get("id").toString());
                        // Highlights the entry whose id equals the saved identity preference; if
                        // none matches, for example when the preference is empty, every button is
                        // gray.
                        if (identity.equals(datas.get(i).get("id").toString())) {
                            btn.setBackgroundResource(R.drawable.bg_circle_big_sys);
                        } else {
                            btn.setBackgroundResource(R.drawable.bg_circle_big_gray);
                        }

                        // Here the first two entries get no handler; with four entries, only
                        // buttons 2 and 3 open registration.
                        if (i >= 2) {
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String identity = view.getTag().toString();

                                    Intent intent = new Intent(getBaseContext(), MyIdentityRegisterActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("identity", StringUtil.stringToLong(identity).toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });

                        }
                        contentLl.addView(btn);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failures get no handling here, so no message is shown and no button is built.
     */
    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // Each finished request adds one and the what code is ignored, so any two onFinish calls
        // switch the layout to SUCCESS.
        requestNum++;
        if (requestNum == 2) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);

        }
    }

}
