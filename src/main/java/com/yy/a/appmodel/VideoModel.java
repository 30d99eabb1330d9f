package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.VideoCallback;

import java.util.Collection;

/** The channel video's events of the media service, handed to the video callbacks by its handler. */
public class VideoModel {

    VideoModel() {
        MessageDispatcher.register(new VideoHandler(this));
    }

    /**
     * Relays video dispatcher events to VideoCallback listeners. Each handler only logs and forwards.
     */
    static class VideoHandler extends MessageHandler
    {
        final VideoModel model;

        VideoHandler(VideoModel model)
        {
            this.model = model;
        }

        @MessageDispatcher.OnMessage(message=203)
        public void onVideo(Collection streams)
        {
            Logger.info(this, "video stream notify");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.SessionStream.class).onSessionVideoStreamNotify();
        }

        /**
         * Both 519 and 1067 go to the same Fail callback, but through different methods.
         */
        @MessageDispatcher.OnMessage(message=519)
        public void onVideoNotCapable()
        {
            Logger.debug(this, "return video is not capable ");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Fail.class).onCpuNotCapable();
        }

        @MessageDispatcher.OnMessage(message=515)
        public void onPauseStateChange(boolean paused)
        {
            Logger.debug(this, " onPauseStateChange ");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.PauseStateChanged.class).onPauseStateChanged(paused);
        }

        @MessageDispatcher.OnMessage(message=1067)
        public void onVideoServerConnectFail()
        {
            Logger.debug(this, " fail to link video server");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Fail.class).onVideoServiceFail();
        }

        /**
         * rootSid and appId are only logged and are not passed to listeners.
         */
        @MessageDispatcher.OnMessage(message=801)
        public void onVideoStart(int rootSid, int appId)
        {
            Logger.debug(this, "onVideoStart rootSid %d, appId %d", rootSid, appId);
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Monitor.class).onChannelVideoMonitorStart();
        }

        @MessageDispatcher.OnMessage(message=802)
        public void onVideoResume()
        {
            Logger.debug(this, "onVideoResume");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Monitor.class).onChannelVideoMonitorResume();
        }

        /**
         * Messages 809 and 805 both report monitor stop with -1, so listeners cannot tell them apart.
         */
        @MessageDispatcher.OnMessage(message=809)
        public void onVideoStop(int rootSid, int appId)
        {
            Logger.debug(this, "onVideoStop");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Monitor.class).onChannelVideoMonitorStop(-1);
        }

        @MessageDispatcher.OnMessage(message=805)
        public void onVideoMonitorStop()
        {
            Logger.debug(this, "onVideoMonitorStop");
            CallbackRegistry.INSTANCE.getCallback(VideoCallback.Monitor.class).onChannelVideoMonitorStop(-1);
        }
    }
}
