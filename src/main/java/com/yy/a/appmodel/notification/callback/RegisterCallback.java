/*
 * Listener contracts for sign-up. The picture code arrives as an Android Bitmap with a location
 * string, and registration reports either done or an error message.
 */
package com.yy.a.appmodel.notification.callback;

import android.graphics.Bitmap;

public interface RegisterCallback {

    /**
     * 获取图形验证码最新消息
     */
    public static interface GetPicCode {
        void onGetPicCodeResult(Bitmap bm, String location);
    }

    public static interface Register {
        public void onRegisterDone();

        public void onRegisterError(String msg);
    }
}
