package com.yy.a.velrilor.channel;

/**
 * A channel template that handles the back key itself; true when it consumed the press.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
