/*
 * Connects FpAddressActivity to its layout. The constructor copies my_address_ll and address_rv
 * into the activity's fields and sends add_iv clicks to its onClick; unbind undoes these links.
 * Utils.findRequired* throws when an id is missing from the layout or has the wrong type. The
 * one-argument constructor searches the whole window's decor view.
 */
package com.example.newsinformation.activity.my.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class FpAddressActivity_ViewBinding implements Unbinder {
    private FpAddressActivity target;

    private View addIvView;

    @UiThread
    public FpAddressActivity_ViewBinding(FpAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FpAddressActivity_ViewBinding(final FpAddressActivity target, View source) {
        this.target = target;

        View view;
        target.myAddressLl = Utils.findRequiredViewAsType(source, R.id.my_address_ll, "field 'myAddressLl'", LinearLayout.class);
        target.addressRv = Utils.findRequiredViewAsType(source, R.id.address_rv, "field 'addressRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_iv, "method 'onClick'");
        addIvView = view;
        // The debouncing listener drops further clicks until it re-enables itself, so a quick
        // double tap opens the detail screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FpAddressActivity target = this.target;
        // A second unbind call throws here instead of failing on nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myAddressLl = null;
        target.addressRv = null;

        // The listener is detached before the reference is dropped, so the view no longer holds
        // the activity.
        addIvView.setOnClickListener(null);
        addIvView = null;
    }
}
