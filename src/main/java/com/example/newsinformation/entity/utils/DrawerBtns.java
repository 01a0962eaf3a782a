/*
 * Pairs a button label with its click handler and an id; the name and listener setters return this
 * so calls can be chained.
 */
package com.example.newsinformation.entity.utils;

import android.view.View;

public class DrawerBtns {
    private String btnName;

    private View.OnClickListener onClickListener;

    public String getBtnName() {
        return btnName;
    }

    public DrawerBtns setBtnName(String btnName) {
        this.btnName = btnName;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public DrawerBtns setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Unlike the other setters, setId returns void, so it cannot be chained.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


}
