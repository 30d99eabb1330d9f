package com.yy.a.appmodel.ad;

/** Something shown over a screen (a splash ad) that takes the back key first while it is up. */
public interface BackPressInterceptor {

    /** True when the back key was taken. */
    boolean onBackPressed();
}
