// Stand-in for the share SDK's result listener (com.yy.android.sharesdk.callback.ShareListener).
package com.yy.android.sharesdk.callback;

public interface ShareListener {
    void onComplete();

    void onCancel();

    void onError(int errCode);
}
