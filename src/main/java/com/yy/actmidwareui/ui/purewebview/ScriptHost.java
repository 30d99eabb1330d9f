/*
 * Contract for an object that runs script text and can give back the Activity it lives in;
 * YYActWebView implements it.
 */
package com.yy.actmidwareui.ui.purewebview;

import android.app.Activity;

public interface ScriptHost {
    Activity getActContext();

    void executeScript(String script);
}
