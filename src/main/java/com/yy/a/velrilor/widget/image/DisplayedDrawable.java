package com.yy.a.velrilor.widget.image;

/**
 * A drawable that keeps whether an image view shows it (RecycleImageView sets it).
 */
public interface DisplayedDrawable {
    void setIsDisplayed(boolean displayed);
}
