/*
 * Implements BeautyFilter with a selected flag that starts false and is set through setSelected, a
 * fixed display name string, and filter_thumb_warm as its thumbnail.
 */
package com.yy.a.velrilor.beauty.filter;

import com.yy.velrilor.R;

public class WarmFilter implements BeautyFilter {
    private boolean selected = false;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getName() {
        return "暖阳";
    }

    @Override
    public int getThumbResId() {
        return R.drawable.filter_thumb_warm;
    }
}
