// Stand-in for the picker's OnOptionsSelectListener: the indexes confirmed in the three columns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
