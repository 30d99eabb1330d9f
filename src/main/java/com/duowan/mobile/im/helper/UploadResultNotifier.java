package com.duowan.mobile.im.helper;

import com.yy.androidlib.util.notification.NotificationCenter;

/** Tells the observers (NotificationCenter) of rich message uploads that a message's file did not go up. */
public final class UploadResultNotifier {

    public interface UploadFailed {
        void onUploadFailed(String path, Object payload);
    }

    private UploadResultNotifier() {
    }

    public static void onUploadFailed(String path, Object payload) {
        NotificationCenter.INSTANCE.getObserver(UploadFailed.class).onUploadFailed(path, payload);
    }
}
