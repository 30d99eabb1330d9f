/*
 * Callback contract through which media playback reports cast state changes, video size changes
 * and errors.
 */
package com.yy.a.velrilor.channel.media;

import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;

public interface MediaEventListener {

    void onStateChanged(MediaCastEvent event);

    void onSizeChanged(MediaSizeChange event);

    void onErrorReported(MediaErrorInfo error);
}
