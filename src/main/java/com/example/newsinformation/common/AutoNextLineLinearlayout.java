/*
 * Lays out its children in rows like wrapped text, replacing LinearLayout's own measuring and
 * positioning so that orientation, gravity and weights have no effect. onMeasure walks the visible
 * children, sums each row's width and takes its tallest child, then reports the widest row plus
 * padding as its width and the summed row heights plus padding as its height. onLayout repeats the
 * same row breaking over the measured sizes and places each child inside its margins. Children
 * must be measured before layout, which the normal measure-then-layout pass guarantees.
 */
package com.example.newsinformation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自动换行的LinearLayout（标签用）
 * Lays children out left to right and wraps to a new row when the next child would run past the
 * right padding, like FlowRadioGroup. Each row is as tall as its tallest child, margins included;
 * GONE children take no space.
 */
public class AutoNextLineLinearlayout extends LinearLayout {

    /**
     * Used when the layout is created from code.
     */
    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    /**
     * The constructor LayoutInflater calls when the layout is declared in XML.
     */
    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * addView(view) 没有传布局参数时，子控件按内容大小（不论orientation）
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Also makes the MarginLayoutParams cast in onMeasure and onLayout hold for children added
        // without params.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到 自定义ViewGroup的 宽高和模式
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 不限宽度时（例如放在HorizontalScrollView里）只有一行
        int lineLimit = modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : sizeWidth;

        int maxLineWidth = 0;   //各行中的最大宽度
        int lineWidth = 0;      //当前行的累计宽度
        int lineHeight = 0;     //当前行的最大高度
        int totalHeight = 0;    //累计的高度

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width, with 0 already used, so a child wider
            // than one row still gets its natural width and sits alone on its own row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //放不下时另起一行（一行的第一个控件总是放在这一行）
            if (lineWidth > 0 && getPaddingLeft() + lineWidth + childWidth + getPaddingRight() > lineLimit) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        //最后一行
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight;

        int needWidth = getPaddingLeft() + getPaddingRight() + maxLineWidth;
        int needHeight = getPaddingTop() + getPaddingBottom() + totalHeight;
        // AT_MOST clamps the needed size to the limit, UNSPECIFIED takes it as it is, and EXACTLY
        // keeps the parent's size whatever the rows need.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : resolveSize(needWidth, widthMeasureSpec),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : resolveSize(needHeight, heightMeasureSpec));
    }

    //设置childView的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows break at the same children as in onMeasure, tested against the final width.
        int sizeWidth = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int lineHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //换行
            if (childLeft > getPaddingLeft() && childLeft + childWidth + getPaddingRight() > sizeWidth) {
                childLeft = getPaddingLeft();
                childTop += lineHeight;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, childHeight);

            // The margins are added here, so the child's own rectangle is exactly its measured
            // width and height.
            int left = childLeft + lp.leftMargin;
            int top = childTop + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            childLeft += childWidth;
        }
    }
}
