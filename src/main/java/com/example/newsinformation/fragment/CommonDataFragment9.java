/*
 * Shows a menu of calculators. The formula entry opens a PopCalculateDialog whose confirm button
 * hides it, while the year-end bonus and resignation compensation entries each start their own
 * activity. The layout is inflated and bound once per fragment instance, and that same view is
 * returned on later onCreateView calls.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.my.MyCalculatorActivity;
import com.example.newsinformation.activity.my.MyResignCompensateActivity;
import com.example.newsinformation.common.PopCalculateDialog;

public class CommonDataFragment9 extends Fragment {

    private View inflate;
    /**
     * A new dialog is created on each tap of the formula entry, and its confirm listener hides
     * whichever dialog is stored here at that time.
     */
    private PopCalculateDialog popCalculateDialog;

    public static CommonDataFragment9 newInstance(String index) {
        Bundle args = new Bundle();
        args.putString("index", index);
        CommonDataFragment9 fragment = new CommonDataFragment9();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate survives view recreation, so binding the click handlers happens only once.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment9, container, false);
            ButterKnife.bind(this, inflate);
        }
        return inflate;
    }


    /**
     * Only these three ids reach the switch, and each one is handled.
     */
    @OnClick({R.id.gsjsq_ll, R.id.nzjjsq_ll, R.id.lzbcjgs_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gsjsq_ll://公式计算器
                popCalculateDialog = new PopCalculateDialog(getActivity());
                popCalculateDialog.setConfirm("确定", new PopCalculateDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(PopCalculateDialog dialog) {
                        // Hides the dialog instead of dismissing it, so its window stays attached
                        // until it is replaced.
                        popCalculateDialog.hide();
                    }
                }).show();
                break;
            case R.id.nzjjsq_ll://年终奖计算器
                Intent intent = new Intent(getActivity(), MyCalculatorActivity.class);
                startActivity(intent);
                break;
            case R.id.lzbcjgs_ll://离职赔偿计算器
                Intent intent1 = new Intent(getActivity(), MyResignCompensateActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
