package com.yy.appmodel;

import com.yy.velrilor.R;

/**
 * The older versions' resource names, over the app's R.
 */
public final class AppResources {

    public static final class strings {
        public static final int str_video_duration = R.string.str_video_duration;
        public static final int str_video_duration_long = R.string.str_video_duration_long;
    }

    public static final class DimenIds {
        public static final int audio_animation_hegiht = R.dimen.audio_animation_hegiht;
    }

    public static final class LayoutIds {
        public static final int toast_view = R.layout.layout_toast_view;
    }

    public static final class ViewIds {
        public static final int tv_toast = R.id.tv_toast;
    }
}
