package com.yy.a.velrilor.activity.singlelive;

/** A while after the camera preview is made, the channel's streams are shown again over it. */
class PreviewDelayTask implements Runnable {
    private final VideoPreviewFragment fragment;

    PreviewDelayTask(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshVideoStreams();
    }
}
