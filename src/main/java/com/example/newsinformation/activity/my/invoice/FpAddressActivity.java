/*
 * Shows the user's saved addresses, fetched from /api/address/index: the entry whose is_default
 * reads "1.0" is drawn again as its own card in myAddressLl, and every entry, the default one
 * included, fills addressRv through an adapter that is built anew on each response. Tapping the
 * card or a row, or the add button, opens FpAddressDetailsActivity for a result. When that screen
 * comes back with result code 0, the list is fetched again. A row's delete button posts
 * /api/address/del and refetches on success. The list field is shared by the card, the adapter and
 * the click handlers, which find an entry by the position held in each view's tag.
 */
package com.example.newsinformation.activity.my.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.adapter.CommonAdapterPack;
import com.example.newsinformation.common.DialogUtil;
import com.example.newsinformation.utils.SpUtils;
import com.example.newsinformation.utils.StatusBarUtil;
import com.example.newsinformation.utils.StringUtil;
import com.example.newsinformation.utils.nohttp.HttpListner;
import com.example.newsinformation.utils.nohttp.NoHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FpAddressActivity extends BaseHeadActivity implements HttpListner {
    /**
     * Package-private so FpAddressActivity_ViewBinding can assign it. It holds only the
     * default-address card and is emptied on every list response.
     */
    LinearLayout myAddressLl;
    /**
     * Also assigned by the binding. Its layout manager and adapter are both replaced on each list
     * response.
     */
    RecyclerView addressRv;
    /**
     * Shown when a delete is sent and hidden by HttpCall.onFinish. It is created in onCreate
     * before the first request.
     */
    private Dialog dialog;
    /**
     * Null until the first list response arrives. Indexes stored in view tags point into the list
     * as it stood when those views were built, and the views are rebuilt together with it.
     */
    private List<Map> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_fp_address);
        // Must run after setContentView, because it looks views up in the inflated layout.
        // OnSucceed relies on myAddressLl and addressRv being set here.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true, R.color.colorSys);
        setTitle("我的地址");

        setBack(R.color.colorSys);
        setTitleTextColor(R.color.colorWhite);

        setFanHuiImage(R.drawable.ic_fanhui);
        dialog = DialogUtil.getInstance(this);
        initData();
    }

    public void initData() {
        // The code 0 routes the response to case 0 of this activity's OnSucceed.
        NoHttpUtil.sendHttpForJsonGet("/api/address/index", 0, this, this);
    }

    /**
     * Parses the view's tag as an index and opens the detail screen in edit mode with that entry's
     * id. The tag is a String on the default card and an Integer on adapter rows, and toString()
     * handles both. Example: tag "2" reads list.get(2).get("id"), converts it with
     * StringUtil.stringToLong and passes it as the "id" extra.
     */
    public void toAddressDeyails(View view) {
        System.out.println("需要传的参数的下标" + view.getTag());
        int idnex = Integer.valueOf(view.getTag().toString());
        Intent intent = new Intent(getBaseContext(), FpAddressDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", StringUtil.stringToLong(list.get(idnex).get("id").toString()));
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }


    /**
     * Bound only to add_iv by the binding. The detail screen is started without extras, which
     * makes it open in add mode.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                Intent intent = new Intent(getBaseContext(), FpAddressDetailsActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Android delivers 0 when the detail screen
        // finishes without setting a result, and it does so after a save too, so returning from it
        // by any path reloads the list.
        switch (resultCode) {
            case 0:
                initData();
                break;
        }
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void OnSucceed(int what, Map data) {
        switch (what) {
            case 0:
                // A fresh list on each response, so the entries never stack up across refreshes.
                list = new ArrayList<>();
                List<Map> addressList = (List<Map>) data.get("data");
                list.addAll(addressList);

                Map dafaultMap = new HashMap();
                int index = 0;
                // Stops at the first match. The value's text is compared to "1.0", so an entry
                // whose is_default prints as "1" is not taken as the default.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).get("is_default").toString().equals("1.0")) {
                        Gson gson = new Gson();
                        // Builds a separate map from the entry's JSON form, so the card reads its
                        // own copy rather than the list element.
                        dafaultMap = new Gson().fromJson(gson.toJson(list.get(i)),
                                new TypeToken<Map>() {
                                }.getType());
                        index = i;
                        break;
                    }
                }
                // Emptied first, so the card of a deleted default address does not stay.
                myAddressLl.removeAllViews();
                // dafaultMap stays the empty HashMap when no entry matched, so no card is added in
                // that case.
                if (dafaultMap.size() > 0) {//当前存在默认地址
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View view = layoutInflater.inflate(R.layout.item_address, null);
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    TextView coding_tv = view.findViewById(R.id.coding_tv);
                    TextView address_text_tv = view.findViewById(R.id.address_text_tv);
                    name_tv.setText(dafaultMap.get("receive_name").toString());
                    coding_tv.setText(dafaultMap.get("receive_tel").toString());
                    address_text_tv.setText(dafaultMap.get("area_info").toString()
                            + " " + dafaultMap.get("address").toString());
                    LinearLayout btn_delete_ll = view.findViewById(R.id.btn_ll);
                    LinearLayout context_line = view.findViewById(R.id.context_line);
                    // The default entry's list position is stored as a String. Example: a default
                    // at position 3 gets the tag "3", which toAddressDeyails parses back to 3.
                    context_line.setTag(index + "");
                    context_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toAddressDeyails(view);
                        }
                    });
                    // Empties btn_ll, so the default card shows no delete button; deleting is done
                    // from the list row instead.
                    btn_delete_ll.removeAllViews();
                    myAddressLl.addView(view);
                }
                // Recreated on every list response over the new list, so row positions always
                // match list indexes.
                CommonAdapterPack<Map> commonAdapter = new CommonAdapterPack<Map>(this, R.layout.item_address, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map map, int position) {
                        TextView nameTv = holder.getView(R.id.name_tv);
                        TextView sexTv = holder.getView(R.id.sex_tv);
                        TextView codingTv = holder.getView(R.id.coding_tv);
                        TextView addressTitletv = holder.getView(R.id.address_title_tv);
                        TextView addressTextTv = holder.getView(R.id.address_text_tv);
                        Button btnDelete = holder.getView(R.id.btnDelete);
                        LinearLayout context_line_ll = holder.getView(R.id.context_line);
                        // Every text view is reset to colorDefault on each bind.
                        int sys_color = getBaseContext().getResources().getColor(R.color.colorDefault);
                        nameTv.setTextColor(sys_color);
                        sexTv.setTextColor(sys_color);
                        codingTv.setTextColor(sys_color);
                        addressTitletv.setTextColor(sys_color);
                        addressTextTv.setTextColor(sys_color);

                        // Stored as an Integer, which onClick casts straight back with (int).
                        btnDelete.setTag(position);
                        // The adapter itself handles row clicks, and super.onClick runs before the
                        // id switch below.
                        btnDelete.setOnClickListener(this);

                        context_line_ll.setTag(position);
                        context_line_ll.setOnClickListener(this);

                        nameTv.setText(map.get("receive_name").toString());
                        codingTv.setText(map.get("receive_tel").toString());
                        addressTextTv.setText(map.get("area_info").toString()
                                + " " + map.get("address").toString());
                    }

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        switch (v.getId()) {
                            case R.id.btnDelete:
                                dialog.show();
                                // The tag holds the row's position. The entry's id is posted as
                                // text under the key "id".
                                int index = (int) v.getTag();
                                Map<String, String> map = new HashMap<>();
                                map.put("id", list.get(index).get("id").toString());
                                // Uses the what code 0 with HttpCall, not with the activity. This
                                // keeps the delete response out of the activity's OnSucceed, where
                                // 0 means a list response.
                                NoHttpUtil.sendHttpForJsonPost("/api/address/del", map, 0, mContext, new HttpCall());
                                break;
                            case R.id.context_line:
                                toAddressDeyails(v);
                                break;
                        }
                    }

                    // A listener used only for delete responses. It closes the dialog and reloads
                    // the list.
                    class HttpCall implements HttpListner {
                        @Override
                        public void onFinish(int what) {
                            dialog.hide();
                        }

                        @Override
                        public void OnSucceed(int what, Map data) {
                            switch (what) {
                                case 0:
                                    // The refetch rebuilds both the default card and the adapter,
                                    // so the deleted entry disappears from both.
                                    initData();
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(int what, Response data) {
                        }
                    }
                };
                LinearLayoutManager manager = new LinearLayoutManager(this);
                addressRv.setLayoutManager(manager);
                addressRv.setAdapter(commonAdapter);
                break;

        }
    }

    @Override
    public void onFailed(int what, Response data) {

    }
}
