package com.yy.a.velrilor.widget.image;

/**
 * A drawable that RecycleImageView tells when it starts or stops being shown.
 */
public interface BackPressInterceptor {
    void setDisplayed(boolean displayed);
}
