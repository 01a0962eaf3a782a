/*
 * Resizes each tab of a TabLayout so it is as wide as its label plus 50 pixels, reaching private
 * fields of the layout and its tab views by reflection.
 */
package com.example.newsinformation.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabViewUtil {

    public static void setIndicatorWidth(final TabLayout tabLayout, final int margin) {
        // Posting defers the work until the layout has been attached and laid out, so text widths
        // are usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field slidingTabIndicatorField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    slidingTabIndicatorField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) slidingTabIndicatorField.get(tabLayout);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0,0,0,0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0){
                            // A zero width means the label has not been laid out yet; measuring
                            // with unspecified specs gives its natural width. A label 120 px wide
                            // yields a tab of 170 px.
                            mTextView.measure(0,0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //tab宽度为文字宽度加50
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width + 50;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
