/*
 * Builds a services page of fixed upload and download entries plus one tile per child of the
 * chosen category. initData shows the loading state and sends a GET tagged 0. OnSucceed finds the
 * first category whose id equals the "id" argument and adds one tile to serviceLl for each of its
 * children. Each tile opens ServiceActivity with that child's id. The four fixed views are wired
 * through ButterKnife @OnClick to the upload, protocol and service screens, and onFinish switches
 * the loading view to success.
 */
package com.example.newsinformation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ProtocolActivity;
import com.example.newsinformation.activity.service.ServiceActivity;
import com.example.newsinformation.activity.service.UploadActivity;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.ganxin.library.LoadDataLayout;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;
import java.util.Map;

public class CommonDataFragment5 extends Fragment implements HttpListner{

    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;
    @BindView(R.id.service_ll)
    LinearLayout serviceLl;
    private String id;
    /**
     * Root view cached so that binding and the request happen only on the first onCreateView.
     * Because the request is not sent again, tiles are not duplicated.
     */
    private View inflate;

    /**
     * The id kept in the arguments decides which category's children become tiles.
     */
    public static CommonDataFragment5 newInstance(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        CommonDataFragment5 fragment = new CommonDataFragment5();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_common_data_fragment5, container, false);
            ButterKnife.bind(this, inflate);
            id = getArguments().getString("id");
            initData();
        }
        return inflate;
    }

    public void initData(){
        // The loading state is set before sending, and onFinish replaces it.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        NoHttpUtil.sendHttpForJsonGet("/api/Article/index/index",0,getActivity(),this);
    }

    /**
     * One handler serves four bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.shangchuan_ll, R.id.shangchuansc_tv, R.id.xiazai_ll, R.id.xiazaisc_tv})
    public void onclick(View view){
        switch (view.getId()) {
            case R.id.shangchuan_ll:
                Intent intent=new Intent(getActivity(), UploadActivity.class);
                startActivity(intent);
                break;
            case R.id.shangchuansc_tv:
                Intent intent1=new Intent(getActivity(), ProtocolActivity.class);
                Bundle bundle1=new Bundle();
                // Both agreement links open ProtocolActivity, differing only in the "ename" extra:
                // "upload" here and "download" below.
                bundle1.putString("ename","upload");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.xiazai_ll:
                Intent intent2=new Intent(getActivity(), ServiceActivity.class);
                Bundle bundle2=new Bundle();
                // The download entry opens ServiceActivity with the fixed id "0" rather than a
                // child category id.
                bundle2.putString("id","0");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.xiazaisc_tv:
                Intent intent3=new Intent(getActivity(), ProtocolActivity.class);
                Bundle bundle3=new Bundle();
                bundle3.putString("ename","download");
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void OnSucceed(int what, Map data) {
        if (what==0){
            List<Map> category = (List<Map>) data.get("category");
            for (int i=0;i<category.size();i++) {
                // Category ids are compared as text with the argument id.
                if (category.get(i).get("id").toString().equals(id)) {
                    List<Map> cList = (List<Map>) category.get(i).get("children");
                    // Tiles are added to serviceLl in the order the server lists the children.
                    for (int j = 0; j < cList.size(); j++) {
                        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_service_type, null);
                        ImageView serviceIv = inflate.findViewById(R.id.service_iv);
                        TextView serviceTextTv = inflate.findViewById(R.id.service_text_tv);
                        LinearLayout serviceContent = inflate.findViewById(R.id.service_ll);
                        Glide.with(getActivity()).load(cList.get(j).get("thumb").toString()).into(serviceIv);
                        serviceTextTv.setText(cList.get(j).get("name").toString());
                        // The child id rides on the tile as its tag and becomes the "id" extra
                        // when the tile is tapped.
                        serviceContent.setTag(cList.get(j).get("id").toString());
                        serviceContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), ServiceActivity.class);
                                Bundle bundle=new Bundle();
                                String tag = v.getTag().toString();
                                Log.i("tag为",tag);
                                bundle.putString("id",tag);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        serviceLl.addView(inflate);
                    }
                    // Stops at the first matching category, so later categories with the same id
                    // add no tiles.
                    break;
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onFinish(int what) {
        // The loading view is cleared here rather than in OnSucceed, so it changes even when no
        // category matches the id.
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

}
