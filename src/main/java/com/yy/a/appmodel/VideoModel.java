package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;

/** The channel video's events of the media service, handed to the video callbacks by its handler. */
public class VideoModel {

    VideoModel() {
        MessageDispatcher.register(new VideoModel$1(this));
    }
}
