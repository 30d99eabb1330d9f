/*
 * Receives share outcomes per share type: a result message, or success.
 */
package com.yy.a.velrilor.basesdk.share;

public interface ShareResultListener {

    void onShareResult(int type, String result_msg);

    void onShareSuccess(int type);
}
