// Stand-in for the HTTP DNS SDK's named background task (com.yy.gslbsdk.thread.GslbTask): running it
// hands its name to its callback.
package com.yy.gslbsdk.thread;

public class GslbTask implements Runnable {

    public interface TaskCallback {
        void onComplete(String name);
    }

    private final String name;
    private TaskCallback callback;

    public GslbTask(String name) {
        this.name = name;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onComplete(name);
        }
    }
}
