/*
 * Copies five views from an inflated layout into the matching fields of a CommonDataFragment. It
 * looks up each view by its id and casts it to the field's type. unbind() clears those fields and
 * drops the fragment reference, and it may run only once per binding.
 */
package com.example.newsinformation.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newsinformation.R;
import com.ganxin.library.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonDataFragment_ViewBinding implements Unbinder {
    private CommonDataFragment target;

    /**
     * Every lookup is required, so the layout passed as source must contain all five ids with
     * matching view types, or construction fails before the fragment can use any field.
     */
    public CommonDataFragment_ViewBinding(CommonDataFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.hintUpdateTv = Utils.findRequiredViewAsType(source, R.id.hint_update_tv, "field 'hintUpdateTv'", TextView.class);
        target.contextLine = Utils.findRequiredViewAsType(source, R.id.context_line, "field 'contextLine'", LinearLayout.class);
        target.zxRv = Utils.findRequiredViewAsType(source, R.id.zx_rv, "field 'zxRv'", RecyclerView.class);
        target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.loadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    }

    @Override
    public void unbind() {
        CommonDataFragment target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind() throw
        // here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.hintUpdateTv = null;
        target.contextLine = null;
        target.zxRv = null;
        target.loadDataLayout = null;
    }
}
