/*
 * Handles upload-result message 508 by finding the pending task for the uploaded local path, then
 * completing it, retrying it or reporting failure.
 */
package com.duowan.mobile.im.im;

import com.duowan.mobile.im.helper.UploadResultNotifier;
import com.duowan.mobile.service.MessageBus;
import com.duowan.mobile.service.ServiceHandler;

class UploadRichMessageManagerHandler extends ServiceHandler {
    final UploadRichMessageManager manager;

    UploadRichMessageManagerHandler(UploadRichMessageManager uploadRichMessageManager) {
        this.manager = uploadRichMessageManager;
    }

    @MessageBus.OnMessage(message = 508)
    public void onUpload(boolean success, String url, String path) {
        UploadRichMessageManager.UploadTask task = this.manager.pendingTasks.get(path);
        // Results for a path with no pending task are dropped.
        if (task != null) {
            if (success) {
                task.onUploadSucceeded(path, url);
            } else if (task.remainingRetries(path) <= 0) {
                task.markFailed(path);
                UploadResultNotifier.onUploadFailed(path, task.getPayload(path));
            } else {
                task.prepareRetry();
                this.manager.uploader.enqueue(task.request);
            }
        }
    }
}
