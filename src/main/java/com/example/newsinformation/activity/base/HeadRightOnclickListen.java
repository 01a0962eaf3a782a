package com.example.newsinformation.activity.base;

/**
 * Header callbacks: BaseOptionActivity and BaseServiceActivity call onRightClick, while
 * BaseSearchActivity calls onSearch with the typed text.
 */
public interface HeadRightOnclickListen {
    /**
     * rightClick
     */
    void onRightClick();

    /**
     * 搜索
     */
    void onSearch(String keywod);
}
