/*
 * Draws divider strips around RecyclerView items and reserves space for them: onDraw paints a
 * strip under and to the right of every visible child, while getItemOffsets makes room on the
 * right and bottom of each item except where the last row or last column ends. The span count and
 * orientation of a GridLayoutManager or StaggeredGridLayoutManager decide which items are last;
 * with any other layout manager every item gets both offsets.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Dereferenced by every draw and offset call, so it must be non-null; the default is the
     * theme's android:listDivider.
     */
    private Drawable divider;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    //设置分割线
    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override    //画分割线
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every visible child gets both strips, including those in the last row or column that
        // getItemOffsets left no room for.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    //获取列数
    private int getSpanCount(RecyclerView parent) {
        // -1 marks a layout manager without spans; the last-row and last-column checks use the
        // count only inside their grid branches.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The bottom strip is widened by the divider width so it also fills the corner under
            // the right strip.
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left;
            final int right;
            // The right strip spans the child's height plus its vertical margins and starts just
            // past its right margin.
            left = child.getRight() + params.rightMargin;
            right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /** The first position of the last group: 9 for 10 items in 3 spans, 6 for 9 items. */
    private static int lastGroupStart(int spanCount, int childCount) {
        return childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        // For a grid, these are positions where (pos + 1) % spanCount == 0, e.g. 2, 5 and 8 with 3
        // spans. For a horizontal staggered grid, they are the positions of the last group, e.g.
        // position 9 of 10 items with 3 spans, or 6 to 8 of 9 items.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                childCount = lastGroupStart(spanCount, childCount);
                if (pos >= childCount)//如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        // For a grid, these are the positions of the last row: with 10 items and 3 spans,
        // 10 - 1 = 9, so only position 9 counts; with 9 items, 9 - 3 = 6, so 6 to 8 count.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = lastGroupStart(spanCount, childCount);//如果是最后一行，则不需要绘制底部
            if (pos >= childCount) {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = lastGroupStart(spanCount, childCount);//如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {//如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int pos, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, pos, spanCount, childCount))//如果是最后一行，则不需要绘制底部
        {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, pos, spanCount, childCount))//如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

}
