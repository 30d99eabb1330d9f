package com.yy.a.velrilor.basesdk.mobilelive.live;

import android.content.Context;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mobilelive.config.LiveConfig;
import com.yy.mediaframework.base.VideoEncoderConfig;

/**
 * Publishes the anchor's stream: start and stop, frames, beauty and filter.
 */
public interface LivePublisher extends Component {
    /** setFaceParam's types: the beauty level and the thin-face level, each in percent. */
    int FACE_BEAUTY = 0;
    int FACE_THIN = 1;

    void startLive(LiveConfig config);
    /** Sends the started live's stream (after the start answer). */
    void startPublish();
    void stopLive();
    void pushVideoFrame(byte[] data, int length, long pts, long dts, int frameType, int encoderType);
    VideoEncoderConfig getEncoderConfig();
    int getBeautyFaceParam();
    int getThinFaceParam();
    void setFaceParam(int type, int value);
    int getFilterIndex();
    void setFilterIndex(int index);
    String getCameraInfo(Context context);
    /** Tells the live service the started live is still on; answered as HeartBeatResEvent. */
    void heartBeat();
}
