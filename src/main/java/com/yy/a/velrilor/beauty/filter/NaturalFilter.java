/*
 * Implements BeautyFilter with a selected flag that starts false and is changed only through
 * setSelected, a fixed display name string, and filter_thumb_base as its thumbnail.
 */
package com.yy.a.velrilor.beauty.filter;

import com.yy.velrilor.R;

public class NaturalFilter implements BeautyFilter {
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
        return "自然";
    }

    @Override
    public int getThumbResId() {
        return R.drawable.filter_thumb_base;
    }
}
