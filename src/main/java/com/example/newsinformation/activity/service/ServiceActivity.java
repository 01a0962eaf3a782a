package com.example.newsinformation.activity.service;

import android.os.Bundle;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseServiceActivity;
import com.example.newsinformation.fragment.ServiceDataFragment;
import com.example.newsinformation.utils.StatusBarUtil;

/**
 * 文件下载列表：服务头部（返回、搜索框、右侧图标）下放一个 ServiceDataFragment。
 * Extra "id": "0" lists every file, any other value is a category id such as "13.0"
 * (ServiceDataFragment turns it into class_id).
 */
public class ServiceActivity extends BaseServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        // A restored activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            String id = bundle == null ? null : bundle.getString("id");
            if (id == null || "".equals(id)) {
                id = "0";
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.service_fl, ServiceDataFragment.newInstance(id))
                    .commit();
        }
    }
}
