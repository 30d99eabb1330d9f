package com.duowan.mobile.utils;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.data.result.FormSubmitResult;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.service.TaskExecutor;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.logs.LogFiles;
import com.yy.core.velrilor.frameworks.utils.ZipUtils;

import java.io.File;

/**
 * The older version's feedback: the text and the zipped log files go to the app's config component
 * (uploadFeedbackFile, as the feedback screen sends them); its answer comes back to the handler as a
 * form submit result (message 3), and FeedbackResultRunnable removes the zip and tells the listener.
 */
public class FeedbackUtils {

    public interface FeedbackListener {
        void onFeedbackResult(boolean success);
    }

    final FeedbackListener listener;
    File zip;
    private final SubmitResultHandler handler = new SubmitResultHandler(this);

    public FeedbackUtils(FeedbackListener listener) {
        this.listener = listener;
    }

    public void submit(final String text, final String contact) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String log = LogFiles.getLogFilePath();
                zip = new File(log.substring(0, log.lastIndexOf('.')) + ".zip");
                try {
                    ZipUtils.zip(LogFiles.listLogFiles(), zip.getPath());
                    AppConfigService config = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
                    config.uploadFeedbackFile(text, zip, contact, new ErrorAwareCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean sent) {
                            reply(Boolean.TRUE.equals(sent) ? ResultCode.Success : ResultCode.Failed, null);
                        }

                        @Override
                        public void onError(int code, String message) {
                            reply(ResultCode.Failed, message);
                        }
                    });
                } catch (Exception e) {
                    // as the feedback screen: a zip or upload that throws ends the feedback unsent
                    Logger.error(FeedbackUtils.this, "feedback not sent: %s", e);
                    reply(ResultCode.Failed, e.toString());
                }
            }
        });
    }

    private void reply(ResultCode code, String content) {
        FormSubmitResult result = new FormSubmitResult();
        result.result = code;
        result.content = content;
        handler.sendMessage(handler.obtainMessage(3, result));
    }

    static class SubmitResultHandler extends ServiceHandler {

        final FeedbackUtils owner;

        SubmitResultHandler(FeedbackUtils feedbackUtils) {
            super();
            owner = feedbackUtils;
        }

        /**
         * submitResult may be null. It is logged as "null" and still passed on to
         * FeedbackResultRunnable.
         */
        @MessageDispatcher.OnMessage(message = 3)
        public void onFormSubmitResult(FormSubmitResult submitResult) {
            Logger.debug(this, "FeedbackUtils onFormSubmitResult result: %s, content: %s",
                submitResult != null ? submitResult.result : "null", submitResult != null ? submitResult.content : "null"
            );
            // The result is processed on TaskExecutor, not on this handler's thread.
            TaskExecutor.execute(new FeedbackResultRunnable(this, submitResult));
        }
    }
}
