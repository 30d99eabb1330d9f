/*
 * Singleton whose handler, bound to the main looper, routes four message ids to a Listener by
 * casting msg.obj to each id's info type. The listener field starts with methods that do nothing,
 * and other ids are ignored.
 */
package com.yy.yylivekit.anchor;

import android.os.Looper;
import android.os.Message;

import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.mobile.MessageHandler;

/**
 * 主播推流事件消息分发
 */
public class StreamEventDispatcher {
    /**
     * 主播推流事件监听
     */
    private Listener listener = new Listener() {
        @Override
        public void onStreamStatus(MediaTypes.RtmpClientStatusInfo info) {
        }

        @Override
        public void onStreamError(MediaTypes.RtmpMetaDataInfo info) {
        }

        @Override
        public void onStreamInfo(MediaTypes.RtmpServerStatusInfo info) {
        }

        @Override
        public void onStreamStop( MediaTypes.VideoEncodedFrameInfo  info) {
        }
    };
    /**
     * Built on Looper.getMainLooper(), so handleMessage runs on the main thread for any message
     * sent to this handler.
     */
    private final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each id is bound to one type; a mismatched obj throws ClassCastException on the
                // main thread.
                case 306:
                    listener.onStreamInfo((MediaTypes.RtmpServerStatusInfo) msg.obj);
                    break;
                case 307:
                    listener.onStreamStatus((MediaTypes.RtmpClientStatusInfo) msg.obj);
                    break;
                case 308:
                    listener.onStreamError((MediaTypes.RtmpMetaDataInfo) msg.obj);
                    break;
                case 309:
                    listener.onStreamStop((MediaTypes.VideoEncodedFrameInfo) msg.obj);
                    break;
            }
        }
    };
    /**
     * 推流sdk
     */
    private final MediaVideoSdk session;

    /**
     * 单例
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized; the JVM runs that initialization once,
         * even with several threads.
         */
        private static final StreamEventDispatcher INSTANCE = new StreamEventDispatcher();
    }

    private StreamEventDispatcher() {
        session = MediaVideoManager.getInstance().getMediaVideoSdk();
    }

    /**
     * Package-private, so only code in this package can supply implementations.
     */
    interface Listener {
        void onStreamStatus(MediaTypes.RtmpClientStatusInfo info);

        void onStreamError(MediaTypes.RtmpMetaDataInfo info);

        void onStreamInfo(MediaTypes.RtmpServerStatusInfo info);

        void onStreamStop(MediaTypes.VideoEncodedFrameInfo info);


    }
}
