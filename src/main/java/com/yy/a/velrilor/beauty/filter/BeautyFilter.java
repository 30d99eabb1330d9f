/*
 * Declares a filter choice's selected flag, display name and thumbnail drawable resource id.
 */
package com.yy.a.velrilor.beauty.filter;

public interface BeautyFilter {

    public boolean isSelected();

    public void setSelected(boolean selected);

    public String getName();

    public int getThumbResId();
}
