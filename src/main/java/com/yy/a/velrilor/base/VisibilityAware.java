/*
 * Callbacks FragmentVisibility calls on visible fragments when their host turns visible or
 * invisible.
 */
package com.yy.a.velrilor.base;

public interface VisibilityAware {
    void onVisible();
    void onInvisible();
}
