/*
 * Connects FpAddressDetailsActivity to its layout. The constructor copies the switch, the address
 * text view and the three edit texts into the activity's fields, and routes clicks on address_ll
 * and submit_btn to its onClick. Utils.findRequired* throws if an id is missing or has the wrong
 * type. unbind nulls those fields and detaches both listeners. The one-argument constructor
 * searches the window's decor view, and a second unbind throws.
 */
package com.example.newsinformation.activity.my.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.newsinformation.R;

public class FpAddressDetailsActivity_ViewBinding implements Unbinder {
    private FpAddressDetailsActivity target;

    private View addressLlView;
    private View submitBtnView;

    @UiThread
    public FpAddressDetailsActivity_ViewBinding(FpAddressDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FpAddressDetailsActivity_ViewBinding(final FpAddressDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.isDefaults = Utils.findRequiredViewAsType(source, R.id.is_default_s, "field 'isDefaults'", Switch.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.sjrEt = Utils.findRequiredViewAsType(source, R.id.sjr_et, "field 'sjrEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.xidzEt = Utils.findRequiredViewAsType(source, R.id.xidz_et, "field 'xidzEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.address_ll, "method 'onClick'");
        addressLlView = view;
        // Both click targets call the same onClick, which tells them apart by view id. The
        // debouncing listener drops further clicks until it re-enables itself, so a quick double
        // tap on submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
        submitBtnView = view;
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
        FpAddressDetailsActivity target = this.target;
        // Clearing target first makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.isDefaults = null;
        target.addressTv = null;
        target.sjrEt = null;
        target.phoneEt = null;
        target.xidzEt = null;

        // Each listener is detached before its view reference is dropped, so the views stop
        // pointing back at the activity.
        addressLlView.setOnClickListener(null);
        addressLlView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
