package com.example.newsinformation.activity;

/**
 * Search screen whose checked-in binding holds a subset of SearchActivity's views. The full
 * binding is applied with the layout, so SearchActivity works unchanged; ButterKnife.bind then
 * finds SearchZcgzActivity_ViewBinding and rebinds the same four views.
 */
public class SearchZcgzActivity extends SearchActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        new SearchActivity_ViewBinding(this);
    }
}
