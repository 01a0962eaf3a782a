package com.example.newsinformation.common;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距（网格列表：每个条目下面留间距，列与列之间平分间距）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;  // 间距（px）

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        }
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Left/right shares keep every column the same width, e.g. 2 columns, space 20:
        // column 0 gets 0/10, column 1 gets 10/0, so 20 px sit between them.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
