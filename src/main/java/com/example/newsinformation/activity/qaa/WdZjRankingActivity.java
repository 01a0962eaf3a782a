/*
 * Shows the expert ranking. onCreate sets the title and back icon, then calls initData, which
 * posts to author_list with no parameters under request id 0. OnSucceed builds an adapter over the
 * returned data list and attaches it, numbering rows from 1 and giving the top three their own
 * colours. The whole list comes in one response with no paging, and the failure and finish
 * callbacks do nothing.
 */
package com.example.newsinformation.activity.qaa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class WdZjRankingActivity extends BaseHeadActivity implements HttpListner {

    /**
     * There is no annotation here; WdZjRankingActivity_ViewBinding assigns this field when
     * ButterKnife.bind runs in onCreate.
     */
    RecyclerView dataRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_wd_zj_ranking);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorWhite);
        setTitle("专家排行榜");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        initData();
    }

    public void initData() {
        // No parameters and no page number are sent, so the whole ranking comes back in one
        // response.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/index/author_list", null, 0, this, this);
    }
    @Override
    public void OnSucceed(int what, Map data) {
        if (what == 0) {
            // The list is handed straight to the adapter, and its order sets the ranks.
            List<Map> list = (List<Map>) data.get("data");
            CommonAdapter<Map> commonAdapter = new CommonAdapter<Map>(this, R.layout.item_ranking, list) {
                @Override
                protected void convert(ViewHolder holder, Map map, int position) {
                    TextView numberTv = holder.getView(R.id.number_tv);
                    // The first three rows get their own rank colours. Rows from position 3 on get
                    // the layout's grey, also when a recycled top-three row is reused.
                    if (position == 0) {
                        numberTv.setTextColor(getBaseContext().getResources().getColor(R.color.colorRed));
                    } else if (position == 1) {
                        numberTv.setTextColor(getBaseContext().getResources().getColor(R.color.colorYellow));
                    } else if (position == 2) {
                        numberTv.setTextColor(getBaseContext().getResources().getColor(R.color.colorSys));
                    } else {
                        numberTv.setTextColor(getBaseContext().getResources().getColor(R.color.colorGray));
                    }
                    TextView nameTv = holder.getView(R.id.name_tv);
                    TextView rdTv = holder.getView(R.id.rd_tv);
                    nameTv.setText(map.get("name").toString());
                    // position starts at zero, so the first row shows "1".
                    numberTv.setText((position + 1) + "");
                    // prestige arrives as text and is shown after parsing it to an int.
                    rdTv.setText(StringUtil.stringToInt(map.get("prestige").toString()).toString());
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            dataRv.setLayoutManager(layoutManager);
            dataRv.setAdapter(commonAdapter);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
