package com.yy.actmidwareui.javascript.api;

/**
 * A callback that also takes answers reported through the failure path.
 */
public interface FailureCallback extends Module.Callback {
    void onFailure(String result);
}
