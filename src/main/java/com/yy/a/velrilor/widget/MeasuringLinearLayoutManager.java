/*
 * Sizes a RecyclerView to fit its content by measuring every adapter item, not just the visible
 * ones. onMeasure fetches each item view from the recycler and measures it without constraint. It
 * sums the item sizes along the layout orientation and takes the cross-axis size from the first
 * item. An EXACTLY spec on either axis replaces the computed value for that axis.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用{@link #onMeasure(RecyclerView.Recycler, RecyclerView.State, int, int)}来获取子节点的
 * 长度从而来确定宽高
 * note: 通过Recycler.getViewForPosition取得子节点进行测量
 */
public class MeasuringLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureChild, holding width then height with margins included. The same
     * array is reused for every item.
     */
    private int[] tempSize = new int[2];


    public MeasuringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthVal = View.MeasureSpec.getSize(widthSpec);
        int heightVal = View.MeasureSpec.getSize(heightSpec);
        // For example, a vertical list with items 40, 60 and 50 high and a first item 200 wide
        // measures 150 high and 200 wide. With no items, both sizes stay 0.
        for (int i = 0; i < getItemCount(); ++i) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), tempSize);
            if (getOrientation() == HORIZONTAL) {
                width += tempSize[0];
                if (i == 0) {
                    height = tempSize[1];
                }
            } else {
                height += tempSize[1];
                if (i == 0) {
                    width = tempSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED keep the content size, even when it exceeds the given bound.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthVal;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightVal;
        }

        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int pos, int widthSpec, int heightSpec, int[] size) {
        View view = recycler.getViewForPosition(pos);
        if (view != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Margins count toward the total, so spacing between items is included in the final
            // size.
            size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // Returns the view to the recycler so the real layout pass can reuse it.
            recycler.recycleView(view);
        }
    }
}
