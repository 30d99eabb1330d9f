package com.yy.a.velrilor.activity.singlelive;

/** Play paused for a while: the preview says there is no video. */
class PauseTimeoutTask implements Runnable {
    private final VideoPreviewFragment fragment;

    PauseTimeoutTask(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showStatusWithHint();
    }
}
