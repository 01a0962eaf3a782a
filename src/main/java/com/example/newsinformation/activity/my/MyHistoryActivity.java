/*
 * Shows the user's reading history fetched from the server as a list of rows, each an article,
 * video, Q&A or file entry that opens its own detail screen. Both server calls go through
 * NoHttpUtil with this activity as listener, and the what code tells them apart in OnSucceed: 0
 * loads the list and builds a new adapter, 1 confirms a delete and reloads. Edit mode is tracked
 * only by the delete button's visibility; the header's right button toggles it and row binding
 * reads it. Check states live on each MyHistoryEntity, so onClick gathers the ids to delete from
 * the list, not from the row views.
 */
package com.example.newsinformation.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.activity.VideoDetailsActivity;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.activity.base.HeadRightOnclickListen;
import com.example.newsinformation.activity.qaa.WdDetailsActivity;
import com.example.newsinformation.activity.service.ProtocolTempActivity;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.entity.MyHistoryEntity;
import com.example.newsinformation.utils.DateUtil;
import com.example.newsinformation.utils.GlideUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryActivity extends BaseHeadActivity implements HeadRightOnclickListen, Runnable, HttpListner {
    RecyclerView dataRv;

    TextView delTv;

    /**
     * Rows of the last loaded history; replaced on every successful load, so check marks do not
     * survive a reload.
     */
    private List<MyHistoryEntity> list;
    private CommonAdapter<MyHistoryEntity> commonAdapter;

    private Dialog dialog;

    /**
     * Position of the last article row opened; set in that row's click handler and read in
     * onActivityResult to bump that row's click count.
     */
    private Integer cIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SpUtils.setFontSize(this);

        setContentView(R.layout.activity_my_history);
        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarMode(this,true,R.color.colorWhite);
        setTitle("我的历史");
        setFanHuiImage(R.drawable.ic_fanhuihei);
        setTitleRight("编辑",R.color.colorBlack);

        // Loading dialog, shown in initData and hidden in onFinish.
        dialog = DialogUtil.getInstance(this);

        initData();
    }

    public void initData(){
        dialog.show();

        // Posts with no parameters and what code 0, so the reply lands in the list branch of
        // OnSucceed.
        NoHttpUtil.sendHttpForJsonPost("/api/Article/user/history_list",null,0,this,this);
    }

    public void onClick(View view){
        if (view.getId() == R.id.del_tv){

            // Joins the ids of checked rows with commas, a comma going before every id but the
            // first; if stringToLong yields 3 and 8 for two checked rows, the parameter is "3,8".
            StringBuilder cs = new StringBuilder();
            for (int i=0;i<list.size();i++){
                if (list.get(i).getIsCheke()){
                    if (cs.length() > 0){
                        cs.append(",");
                    }
                    cs.append(StringUtil.stringToLong(list.get(i).getData().get("id").toString()));
                }
            }
            Log.i("打印删除历史的参数",cs.toString());
            Map<String,String> map = new HashMap<>();
            map.put("id",cs.toString());
            // What code 1 routes the reply to the delete branch of OnSucceed.
            NoHttpUtil.sendHttpForJsonPost("/api/Article/user/delete_history",map,1,this,this);
        }
    }

    /**
     * Toggles edit mode. getChildCount counts only the row views currently attached to the
     * RecyclerView; rows bound later take the mode from the delete button's visibility, which
     * marks which mode is on.
     */
    @Override
    public void onRightClick() {
        if (delTv.getVisibility() == View.VISIBLE){
            for (int i=0;i<dataRv.getChildCount();i++){
                LinearLayout linearLayout = dataRv.getChildAt(i).findViewById(R.id.action_ll);
                linearLayout.setVisibility(View.GONE);
            }
            delTv.setVisibility(View.GONE);
        }else {
            for (int i=0;i<dataRv.getChildCount();i++){
                LinearLayout linearLayout = dataRv.getChildAt(i).findViewById(R.id.action_ll);
                linearLayout.setVisibility(View.VISIBLE);
            }
            delTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearch(String s) {

    }

    @Override
    public void run() {
        // Runs through dataRv.post after an adapter is set, so the right-hand header button only
        // starts toggling edit mode once a list has loaded; each later load posts it again.
        setOnRightClickListen(this);
    }

    @Override
    public void OnSucceed(int what, Map map) {
        Gson gson = new Gson();
        if (what == 0){
            // The data value is turned back into JSON and read as a list of maps; Gson reads JSON
            // numbers in such maps as Double, which is why type is compared with "0.0" and not
            // "0".
            List<Map> listMap = gson.fromJson(new Gson().toJson(map.get("data")),new TypeToken<List<Map>>(){}.getType());

            list = new ArrayList<>();
            for (int i=0;i<listMap.size();i++){
                MyHistoryEntity myHistory = new MyHistoryEntity();
                myHistory.setData(listMap.get(i));
                list.add(myHistory);
            }

            // A fresh adapter on every load; each row is bound from its entity's raw map.
            commonAdapter = new CommonAdapterPack<MyHistoryEntity>(this,R.layout.item_history,list) {
                @Override
                protected void convert(ViewHolder holder, MyHistoryEntity myHistoryEntity, int position) {
                    CheckBox actionCb = holder.getView(R.id.action_cb);
                    ImageView imageIv = holder.getView(R.id.image_iv);
                    ImageView bfImageIv = holder.getView(R.id.bf_image_iv);
                    TextView titleTv = holder.getView(R.id.title_tv);
                    TextView labelTv = holder.getView(R.id.label_tv);
                    TextView dateTv = holder.getView(R.id.date_tv);
                    LinearLayout contentLl = holder.getView(R.id.content_ll);

                    if (myHistoryEntity.getData().get("type").toString().equals("0.0")){

                        //0文章 1视频 2问答 3文件
                        GlideUtil.setImage(getBaseContext(),myHistoryEntity.getData().get("image").toString(),imageIv);
                        titleTv.setText(myHistoryEntity.getData().get("title").toString());
                        labelTv.setText("文章");
                        dateTv.setText(DateUtil.stampToString(Long.valueOf(myHistoryEntity.getData().get("created_at").toString())));
                        bfImageIv.setVisibility(View.GONE);
                        // The click handler reads the id back from the view tag, and the position
                        // from the R.id.id_index tag, instead of capturing the entity.
                        contentLl.setTag(myHistoryEntity.getData().get("id"));

                        //赋值id索引
                        contentLl.setTag(R.id.id_index,position);

                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), ArticleActivity.class);

                                long xwId = StringUtil.stringToLong(v.getTag().toString());

                                Bundle bundle = new Bundle();
                                bundle.putLong("id",xwId);

                                intent.putExtras(bundle);

                                // Request code 0 makes onActivityResult add one to this row's
                                // click count when the article screen returns; cIndex is set right
                                // after the start call, before that result can arrive.
                                startActivityForResult(intent,0);

                                //标记索引
                                cIndex = (int)v.getTag(R.id.id_index);
                            }
                        });
                    }else if (myHistoryEntity.getData().get("type").toString().equals("1.0")){
                        // Video rows show the bf_image_iv marker; the other three types hide it.
                        Glide.with(getBaseContext()).load(myHistoryEntity.getData().get("image").toString()).into(imageIv);
                        titleTv.setText(myHistoryEntity.getData().get("title").toString());
                        labelTv.setText("视频");
                        dateTv.setText(DateUtil.stampToString(Long.valueOf(myHistoryEntity.getData().get("created_at").toString())));
                        bfImageIv.setVisibility(View.VISIBLE);
                        contentLl.setTag(myHistoryEntity.getData().get("id"));
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(),VideoDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id",StringUtil.stringToLong(v.getTag().toString()));
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        });
                    }else if (myHistoryEntity.getData().get("type").toString().equals("2.0")){
                        Glide.with(getBaseContext()).load(myHistoryEntity.getData().get("image").toString()).into(imageIv);
                        titleTv.setText(myHistoryEntity.getData().get("title").toString());
                        labelTv.setText("问答");
                        dateTv.setText(DateUtil.stampToString(Long.valueOf(myHistoryEntity.getData().get("created_at").toString())));
                        bfImageIv.setVisibility(View.GONE);
                        contentLl.setTag(myHistoryEntity.getData().get("id"));
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(),WdDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("id",StringUtil.stringToLong(v.getTag().toString()));
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        });
                    }else if (myHistoryEntity.getData().get("type").toString().equals("3.0")){
                        Glide.with(getBaseContext()).load(myHistoryEntity.getData().get("image").toString()).into(imageIv);
                        titleTv.setText(myHistoryEntity.getData().get("title").toString());
                        labelTv.setText("文件");
                        dateTv.setText(DateUtil.stampToString(Long.valueOf(myHistoryEntity.getData().get("created_at").toString())));
                        bfImageIv.setVisibility(View.GONE);
                        contentLl.setTag(myHistoryEntity.getData().get("id"));
                        contentLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), ProtocolTempActivity.class);

                                Bundle bundle= new Bundle();
                                // Unlike the other types, the file screen gets the id as the tag's
                                // text, unconverted; a JSON number id reads like "7.0" here.
                                String id = v.getTag().toString();
                                bundle.putString("id",id);

                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        });
                    }

                    //位置索引
                    actionCb.setTag(position);
                    // Check state comes from the entity, so a reused row view never keeps the mark
                    // of the row it showed before.
                    actionCb.setChecked(myHistoryEntity.getIsCheke());
                    // A row bound while edit mode is on shows its check box too.
                    if (delTv.getVisibility() == View.VISIBLE) {
                        holder.getView(R.id.action_ll).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.action_ll).setVisibility(View.GONE);
                    }

                    // The adapter itself is the listener; its onClick below stores the new state
                    // on the entity at the tagged position.
                    actionCb.setOnClickListener(this);

                }

                //checkbox点击处理
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (v.getId() == R.id.action_cb){
                        CheckBox checkBox = (CheckBox) v;
                        // The position tag set in convert picks the entity whose flag the delete
                        // button's onClick later reads.
                        getDatas().get((int)v.getTag()).setCheke(checkBox.isChecked());
                    }
                }
            };

            //设置声明布局方式
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            dataRv.setLayoutManager(layoutManager);
            dataRv.setAdapter(commonAdapter);
            // Posted after the adapter is set, so run registers the header listener on a later
            // main-thread pass.
            dataRv.post(this);

        }else if (what == 1){
            ToastUtil.showMsg(this,"删除成功");
            // Reloads the list; delTv is hidden at once while that request is still pending, so
            // the rebuilt rows bind with their check boxes hidden.
            initData();
            delTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        dialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss, unlike the hide used in onFinish, removes the dialog window so it does not
        // outlive the activity.
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0){
            //更新数据显示
            Integer ds = StringUtil.stringToInt(list.get(cIndex).getData().get("click").toString());

            list.get(cIndex).getData().put("click",(ds + 1)+".0");

            commonAdapter.notifyDataSetChanged();
        }
    }
}
