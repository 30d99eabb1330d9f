package com.duowan.mobile.utils;

import com.duowan.mobile.data.result.FormSubmitResult;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.service.TaskExecutor;

class FeedbackUtils$1 extends ServiceHandler {
    
    final FeedbackUtils owner;

    FeedbackUtils$1(FeedbackUtils feedbackUtils) {
        super();
        owner = feedbackUtils;
    }

    /**
     * submitResult may be null. It is logged as "null" and still passed on to
     * FeedbackResultRunnable.
     */
    @MessageDispatcher.OnMessage(message = 3)
    public void onFormSubmitResult(FormSubmitResult submitResult) {
        Logger.debug(this, "FeedbackUtils onFormSubmitResult result: %s, content: %s", new Object[]{
            submitResult != null ? submitResult.result : "null", submitResult != null ? submitResult.content : "null"
        });
        // The result is processed on TaskExecutor, not on this handler's thread.
        TaskExecutor.execute(new FeedbackResultRunnable(this, submitResult));
    }
}
