/*
 * Connects the shared Publisher to the host's event listener. The constructor looks the listener
 * up under id 3 and installs publishCallback. That callback turns an encoder start into
 * MediaPublishSuccessEvent and an encoder error into MediaPublishFailedEvent; the other callbacks
 * do nothing.
 */
package com.yy.velrilor.kernel.media;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.media.event.MediaPublishFailedEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaPublishSuccessEvent;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.model.EncodeListener;

public class PublisherMediaService {

    private static final String TAG = "PublisherMediaService";

    public Publisher getPublisher() {
        return publisher;
    }

    private EventListener listener;

    /**
     * Holds Publisher.getInstance(), so every instance of this class works on one publisher.
     */
    private Publisher publisher;

    /**
     * publishCallback is a field initializer, so it is assigned before this body runs and is
     * non-null when passed to setListener.
     */
    PublisherMediaService(ComponentHost host) {
        publisher = Publisher.getInstance();
        listener = host.getComponentById(3, EventListener.class);
        publisher.setListener(publishCallback);
    }

    private EncodeListener publishCallback = new EncodeListener() {
        @Override
        public void onStart() {
            Logger.info(TAG, "onPublishSuccess");
            listener.onEvent(new MediaPublishSuccessEvent());
        }

        @Override
        public void onError(int streamType, int errorMessage, String s) {
            // Passes stream type, code and message through unchanged.
            Logger.info(TAG, "onPublishFailed streamType: %d ,code: %d ,message: %s", streamType, errorMessage, s);
            listener.onEvent(new MediaPublishFailedEvent(streamType, errorMessage, s));
        }

        @Override
        public void onFrame(byte[] data, int size, long pts, long dts, int isKeyFrame, VideoEncoderType type) {
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onEncoderChanged(VideoEncoderType videoEncoderType) {
        }
    };
}
