/*
 * Arranges its children in rows that wrap when the next child would overrun the width, like words
 * in a paragraph. onMeasure measures every child, replays the row-breaking rule to find the widest
 * row and the sum of row heights, and reports that size wherever the parent has not fixed one.
 * onLayout repeats the same rule against the final width to place each child. Each child's margins
 * count toward its slot, and both passes cast its layout params to MarginLayoutParams.
 */
package com.example.newsinformation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //1> 得到 自定义ViewGroup的 宽
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        //1> 得到 自定义ViewGroup的 高
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //2> 计算出 所有的childView的宽和高
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //3> 记录 行的最大宽度、当前行的高度，记录累计的高度（自定义ViewGroup的高）
        int maxChildViewWidth = 0;//各行中的最大宽度
        int maxChildViewHeight = 0;//当前行的 最大高度

        //当前行的 累计宽度
        int childViewTotalWidth = 0;
        //自定义ViewGroup的 累计高度
        int childViewTotalHeight = 0;

        //4> 得到子View的个数
        int count = getChildCount();

        // Worked example: width 300 with 10 padding on each side and children 120 wide including
        // margins. The first two fit (10+240+10=260), but the third would need 380, so it starts a
        // new row and the finished row's 240 becomes the width candidate.
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);

            //childView的宽高设置
            ViewGroup.MarginLayoutParams childViewLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //childView的 自己的 宽高
            int childViewWidth = childView.getMeasuredWidth() + childViewLayoutParams.leftMargin + childViewLayoutParams.rightMargin;
            int childViewHeight = childView.getMeasuredHeight() + childViewLayoutParams.topMargin + childViewLayoutParams.bottomMargin;

            //当前行在 加入此childView 之后的累计宽
            int childViewTempWidth = childViewTotalWidth + childViewWidth;
            // Widest finished row so far; the open row's width joins it only at a break or after
            // the last child.
            int maxWidthTemp;
            //判断 当前 childView 应该放在当前行 还是 需要换到一个新行显示
            if (getPaddingLeft() + childViewTempWidth + getPaddingRight() > sizeWidth) {//另起一行
                //当前累计的最大宽度：当前行的宽度 和 之前记录的最大宽度 之间的最大值
                maxWidthTemp = Math.max(childViewTotalWidth, maxChildViewWidth);
                // A break closes the previous row and adds its tallest child to the total; the new
                // row starts with this child alone. If the very first child is wider than the
                // space, this closes an empty row of height zero.
                childViewTotalHeight += maxChildViewHeight;
                //新行的高度和宽度从当前childView开始
                maxChildViewHeight = childViewHeight;
                childViewTotalWidth = childViewWidth;
            } else {//不用另起一行
                //记录当前行的最大高度
                maxChildViewHeight = Math.max(maxChildViewHeight, childViewHeight);
                maxWidthTemp = maxChildViewWidth;
                //累加的宽
                childViewTotalWidth = childViewTempWidth;
            }

            //最后一个childView：加上最后一行的高度
            if (i == (count - 1)) {
                // The last row is never closed by a break, so its height and width are folded in
                // here; with no children the loop is skipped and only padding remains.
                childViewTotalHeight += maxChildViewHeight;
                maxChildViewWidth = Math.max(childViewTotalWidth, maxWidthTemp);
            } else {
                maxChildViewWidth = maxWidthTemp;
            }
        }

        //左右paddng值 + 自定义ViewGroup要累计的宽
        int needWidth = getPaddingLeft() + getPaddingRight() + maxChildViewWidth;
        // Under EXACTLY the parent's size is used; AT_MOST and UNSPECIFIED both report this
        // content size as computed.
        int needHeight = getPaddingTop() + getPaddingBottom() + childViewTotalHeight;
        //设置自定义ViewGroup的宽高
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : needWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : needHeight);

    }

    //设置childView的位置 X值，Y值
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rows break against the width actually assigned, which can differ from the content width
        // measured above.
        int sizeWidth = r - l;//容器宽值
        //拿到容器的子View的个数
        int count = getChildCount();

        //childView的X的位置
        int childViewLeft = getPaddingLeft();
        //childView的Y的位置
        int childViewTop = getPaddingTop();
        //当前行的最大高度
        int maxChildViewHeight = 0;
        //循环设置每个childView的X，Y值
        for (int i = 0; i < count; i++) {

            //取出拿到childView
            View childView = getChildAt(i);


            //childView的宽高设置
            ViewGroup.MarginLayoutParams childViewLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //childView的 自己的 宽
            int childViewWidth = childView.getMeasuredWidth() + childViewLayoutParams.leftMargin + childViewLayoutParams.rightMargin;

            // childViewLeft already includes the left padding and the earlier slots in the row, so
            // this test matches the one in onMeasure.
            int childViewTempLayoutWidth = childViewLeft + childViewWidth;

            //换行
            if (childViewTempLayoutWidth + getPaddingRight() > sizeWidth) {

                // Returns x to the left padding and moves down by the tallest slot of the row just
                // finished.
                childViewLeft = getPaddingLeft();//childView的X的位置
                childViewTop += maxChildViewHeight;
                //新行的高度从当前childView开始记录
                int temphieght = getChildAt(i).getMeasuredHeight() + childViewLayoutParams.topMargin + childViewLayoutParams.bottomMargin;
                //重新赋值
                maxChildViewHeight = temphieght;

            } else {//不用换行

                //单个childView的高度记录
                int temphieght = childView.getMeasuredHeight() + childViewLayoutParams.topMargin + childViewLayoutParams.bottomMargin;
                int max = Math.max(maxChildViewHeight, temphieght);
                //重新赋值
                maxChildViewHeight = max;
            }

            // 对childView的X位置和Y位置进行赋值
            int left = childViewLeft + childViewLayoutParams.leftMargin;
            // Children are top-aligned in their row, and the margins offset each view inside its
            // slot.
            int top = childViewTop + childViewLayoutParams.topMargin;
            int right = left + childView.getMeasuredWidth();
            int bottom = top + childView.getMeasuredHeight();

            childView.layout(left, top, right, bottom);

            //childView的X坐标值的增长
            childViewLeft += childViewLayoutParams.leftMargin + childView.getMeasuredWidth() + childViewLayoutParams.rightMargin;

        }

    }
}
