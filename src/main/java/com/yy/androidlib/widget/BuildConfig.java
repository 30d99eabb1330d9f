package com.yy.androidlib.widget;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
