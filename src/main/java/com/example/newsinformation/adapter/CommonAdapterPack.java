package com.example.newsinformation.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * CommonAdapter 的包装：适配器本身就是条目里按钮的点击监听
 * In convert a subclass passes "this" to setOnClickListener and overrides onClick, calling
 * super.onClick(v) first.
 */
public abstract class CommonAdapterPack<T> extends CommonAdapter<T> implements View.OnClickListener {

    public CommonAdapterPack(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * 条目里的控件被点击，由子类按 v.getId() 处理
     */
    @Override
    public void onClick(View v) {
        // Nothing shared to do here; the row data travels in the view's tags.
    }
}
