/*
 * Implements BeautyFilter for the empty choice: a selected flag starting false and toggled by
 * setSelected, a fixed display name string, and icon_beauty_none as the thumbnail instead of a
 * filter_thumb drawable.
 */
package com.yy.a.velrilor.beauty.filter;

import com.yy.velrilor.R;

public class NoneFilter implements BeautyFilter {

    private boolean selected = false;

    public NoneFilter() {
    }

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
        return "无";
    }

    @Override
    public int getThumbResId() {
        return R.drawable.icon_beauty_none;
    }
}
