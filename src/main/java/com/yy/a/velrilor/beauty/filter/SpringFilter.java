/*
 * Implements BeautyFilter with a selected flag that starts false and only changes through
 * setSelected, plus a fixed display name string and the filter_thumb_spring drawable id for its
 * thumbnail.
 */
package com.yy.a.velrilor.beauty.filter;

import com.yy.velrilor.R;

public class SpringFilter implements BeautyFilter {

    private boolean selected = false;

    public SpringFilter() {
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
        return "春日";
    }

    @Override
    public int getThumbResId() {
        return R.drawable.filter_thumb_spring;
    }
}
