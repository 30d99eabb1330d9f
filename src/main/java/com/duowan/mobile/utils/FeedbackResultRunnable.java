package com.duowan.mobile.utils;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.FormSubmitResult;

/** A feedback's answer: its log zip is removed and the listener told whether it was sent. */
class FeedbackResultRunnable implements Runnable {
    private final FeedbackUtils owner;
    private final FormSubmitResult result;

    FeedbackResultRunnable(FeedbackUtils.SubmitResultHandler handler, FormSubmitResult result) {
        this.owner = handler.owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.zip != null && owner.zip.exists() && !owner.zip.delete()) {
            Logger.warn(owner, "feedback: %s not removed", owner.zip);
        }
        if (owner.listener != null) {
            owner.listener.onFeedbackResult(result != null && result.result == ResultCode.Success);
        }
    }
}
