/*
 * Adapts a list of maps for a spinner, showing each map's "name" value as a row.
 */
package com.example.newsinformation.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.newsinformation.R;

import java.util.List;
import java.util.Map;

public class SpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map> data;
    public SpinnerAdapter(Context mContext, List<Map> data){
        this.mContext = mContext;
        this.data = data;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget asks for no row.
        return data!=null?data.size():0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        //view初始化
        View customView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner,null);
        TextView textView = customView.findViewById(R.id.drop_down_codeNmae);
        textView.setHeight(80);
        // Every map needs a non-null "name" entry; a missing one throws here.
        textView.setText(data.get(index).get("name").toString());

        return customView;
    }
}
