/*
 * Listener contracts for app updates: an apk url being ready, an error, no update needed, and
 * download progress with a final result.
 */
package com.yy.a.appmodel.notification.callback;

public interface UpdateCallback {
    public static interface UpdateApkUrl {
        public void onUpdateAPkUrl();
    }

    public static interface UpdateError {
        public void onUpdateError();
    }

    public static interface UpdateNoNeed {
        public void onUpdateNoNeed();
    }

    public static interface UpdateProgerss {
        /**
         * Progress comes as an int, and onDownloadRes gets a boolean outcome.
         */
        public void onDownloadProgress(int mProgress);

        public void onDownloadRes(boolean reason);
    }
}
