package com.example.newsinformation.activity.base;

/**
 * Declares one method to be called when the header's back control is pressed.
 */
public interface HeadPreBackListen {
    /**
     * 返回被点击
     */
    void headPreBack();

}
