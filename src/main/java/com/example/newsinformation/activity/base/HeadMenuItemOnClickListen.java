package com.example.newsinformation.activity.base;

/**
 * Callback that BaseMenuActivity runs when its sp_ll menu entry is tapped.
 */
public interface HeadMenuItemOnClickListen {
    void menuOnclick();
}
