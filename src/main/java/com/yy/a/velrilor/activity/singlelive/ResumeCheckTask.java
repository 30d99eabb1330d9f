package com.yy.a.velrilor.activity.singlelive;

import com.yy.a.appmodel.AppModel;

/** A while after resuming, a shown preview with no stream in the channel says there is no video. */
class ResumeCheckTask implements Runnable {
    private final VideoPreviewFragment fragment;

    ResumeCheckTask(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.previewVisible && AppModel.INSTANCE.videoModel().getVideoStreams().isEmpty()) {
            fragment.showStatusWithHint();
        }
    }
}
