/*
 * Adds fixed left and right offsets around each RecyclerView item. A side whose space is -1 keeps
 * whatever offset outRect already holds. The three-argument constructor sets the right space to 0,
 * so with that form the right offset is always cleared.
 */
package com.yy.a.velrilor.main.live.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Every field starts at -1, the value getItemOffsets reads as "leave this side alone".
     */
    private int spanCount = -1;
    private int leftSpace = -1;
    private int topSpace = -1;
    private int rightSpace = -1;

    public SpaceItemDecoration(int spanCount, int leftSpace, int topSpace) {
        this.spanCount = spanCount;
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = 0;
    }

    public SpaceItemDecoration(int spanCount, int leftSpace, int topSpace, int rightSpace) {
        this.spanCount = spanCount;
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // -1 means the side is left untouched
        if (leftSpace != -1) {
            outRect.left = leftSpace;
        }
        if (rightSpace != -1) {
            outRect.right = rightSpace;
        }
    }
}
