// Stand-in for the share SDK's key set-up listener (com.yy.android.sharesdk.entity.InitListener).
package com.yy.android.sharesdk.entity;

public interface InitListener {
    void onInit(boolean success);
}
