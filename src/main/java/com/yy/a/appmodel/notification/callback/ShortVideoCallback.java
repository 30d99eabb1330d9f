/*
 * A single listener for adding a short-video comment: success passes the video and comment ids,
 * and failure passes nothing.
 */
package com.yy.a.appmodel.notification.callback;

public interface ShortVideoCallback {

    public static interface ShortVideoComment {
        void onAddCommentSuccess(String videoId, String commentId);

        void onAddCommentFailed();
    }
}
