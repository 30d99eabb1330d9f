/*
 * Media component that carries out MediaSession by delegating to MediaCore, AudienceMediaService
 * and PublisherMediaService. onHostAttached creates and initializes MediaCore and keeps the host.
 * The audience and publisher helpers are built only later, by release() and switchCamera(), and
 * both read the stored host. Publishing methods act only when a publisher exists and the live
 * instance has a channel. flush and setChannel do their work on the main thread, posting it to the
 * main executor when called from another thread.
 */
package com.yy.velrilor.kernel.media;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.app.velrilor.basesdk.media.VideoStreamInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.kernel.media.publishnew.MetaDataHelper;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.YLKEngine;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.audience.AudienceManager;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.TransferInfo;
import com.yy.yylivekit.model.VideoOrientation;
import com.yy.yylivekit.model.VideoQuality;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class MediaService extends ComponentManager implements ComponentHandler, MediaSession {

    private static final String TAG = "MediaService";

    /**
     * Null until onHostAttached; most session methods use it without a check.
     */
    private MediaCore mediaCore;
    /**
     * Null until release() runs; getLiveInfos and getCodeRate use it without a check.
     */
    private AudienceMediaService audienceService;
    /**
     * Created only in release() and switchCamera(). getAudienceStreams, getPublisher,
     * releaseAudienceMedia and stopAudience allow null; the other users need these set.
     */
    private PublisherMediaService publisherService;

    /**
     * Set in onHostAttached. release() and switchCamera() pass it to constructors that call
     * getComponentById on it, so both need the host attached first.
     */
    private ComponentHost host;

    MediaService(Component host) {
        super(host);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(MediaSession.class);
    }

    @Override
    public List<VideoStreamInfo> getVideoStreams() {
        return Collections.emptyList();
    }

    @Override
    public Set<LiveInfo> getLiveInfos() {
        return audienceService.getAudienceLiveInfos();
    }

    /**
     * Goes to MediaCore.muteAudio, which clears the audio flag and turns the engine mirror off;
     * stop() restores both.
     */
    @Override
    public void start() {
        mediaCore.muteAudio();
    }

    @Override
    public void stop() {
        mediaCore.unmuteAudio();
    }

    public void releaseMediaCore() {
        mediaCore.release();
    }


    @Override
    public boolean isLive() {
        return mediaCore.isMicOpen();
    }

    /**
     * Returns MediaCore's audio flag: true initially and after stop(), false after start().
     */
    @Override
    public boolean isMuted() {
        return mediaCore.isAudioEnabled();
    }

    /**
     * Reaches the engine's setPaused through MediaCore.setVideoCaptureEnabled. setVideoEnabled
     * below reaches setMute, and setLocalPreview reaches applyFlag.
     */
    @Override
    public void setAudioEnabled(boolean enabled) {
        mediaCore.setVideoCaptureEnabled(enabled);
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        mediaCore.setAudioCaptureEnabled(enabled);
    }

    @Override
    public void setLocalPreview(boolean enabled) {
        mediaCore.setSpeakerEnabled(enabled);
    }

    @Override
    public void setPlayMode(int modeType) {
        mediaCore.setCaptureMode(modeType);
    }


    /**
     * Builds a new AudienceMediaService from the stored host, which registers it with
     * AudienceManager for live events.
     */
    @Override
    public void release() {
        audienceService = new AudienceMediaService(host);
    }


    /**
     * Builds a PublisherMediaService, which installs its callback on the shared Publisher.
     */
    @Override
    public void switchCamera() {
        publisherService = new PublisherMediaService(host);
    }

    @Override
    public Publisher getPublisher() {
        if (publisherService != null) {
            return publisherService.getPublisher();
        }
        return null;
    }

    /**
     * Order: pick a quality, set channel metadata, set stream metadata, register the transfer info
     * for the current uid and channel, then start publishing. resume follows the same first four
     * steps in portrait.
     */
    @Override
    public void setOrientation(VideoOrientation orientation) {
        Publisher publisher = getPublisher();
        if (publisher != null && YLKLive.getInstance().getChannel() != null) {
            List<VideoQuality> q = publisher.getAvailableQualities();
            // Takes the first listed quality; an empty list throws IndexOutOfBoundsException.
            publisher.switchQuality(q.get(0));

            //1. 配置频道元数据
            HashMap<Long, MediaInvoke.ChannelMetaData> channelMeta = MetaDataHelper.instance.makeChannelMetaData(orientation);
            publisher.setChannelMetaData(YLKEngine.getStreamState(), channelMeta);

            //2. 配置推流元数据
            Object streamMeta = MetaDataHelper.instance.makeStreamMetaData(publisher.getStreamConfig(), orientation);
            publisher.setExtraMetaData((MetaData) streamMeta);

            //3. 开推
            publisher.registerTransferInfo(new TransferInfo(YLKLive.getInstance().getUid(), YLKLive.getInstance().getChannel(), 0L));
            publisher.startPublish();
        }
    }

    @Override
    public void flush() {
        // On the main thread the release runs at once; otherwise it is queued and flush returns
        // before it happens.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            releaseAll();
        } else {

            SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    releaseAll();
                }
            });
        }

    }

    /**
     * Order: low latency off, players stopped and released, group subscriber stopped, engine
     * stopped, metadata cleared, then the channel is left. Needs the mediaCore set by
     * onHostAttached.
     */
    private void releaseAll() {
        AudienceManager.getInstance().enableLowLatency(false);
        releaseAudienceMedia();
        stopAudience();
        releaseMediaCore();
        mediaCore.clearMetaData();
        YLKEngine.getLiveInstance().leave();
    }

    private void releaseAudienceMedia() {
        if (audienceService != null) {
            audienceService.releaseAudiences();
        }
    }

    /**
     * Same main-thread rule as flush; the posted Runnable captures the three ids.
     */
    @Override
    public void setChannel(@Nullable Long thisTopId, @Nullable Long thisSubChannelId, @Nullable Long uid) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            sendTransferInfo(thisTopId, thisSubChannelId, uid);
        } else {

            SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    sendTransferInfo(thisTopId, thisSubChannelId, uid);
                }
            });
        }
    }

    private void sendTransferInfo(@Nullable Long thisTopId, @Nullable Long thisSubChannelId, @Nullable Long uid) {
        // If any id is null the join is skipped without notice. Callers pass the uid, the top
        // channel and the sub channel in this order, the order join takes them.
        if (thisTopId != null && thisSubChannelId != null && uid != null) {
            YLKEngine.getLiveInstance().join(thisTopId, thisSubChannelId, uid);
        }
    }


    @Override
    public LongSparseArray<AudienceLivePlayer> getAudienceStreams() {
        if (audienceService != null) {
            return audienceService.getAudiences();
        }
        return null;
    }

    /**
     * Builds seven model paths, model0 to model6. They sit under the app's external documents
     * directory on KitKat and later, or under external storage on older systems. The paths are
     * handed to the shared Publisher's camera.
     */
    @Override
    public void init(Context context) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/yypk/venus_face_data/";
        } else {//Android 4.4以下
            path = Environment.getExternalStorageDirectory().getPath() + "/yypk/venus_face_data/";
        }
        Logger.info(TAG, "initVenusSdkModelPath = %s", path);
        String[] modelFilePathList = new String[7];
        modelFilePathList[0] = path + "model0.vnmodel";
        modelFilePathList[1] = path + "model1.vnmodel";
        modelFilePathList[2] = path + "model2.vnmodel";
        modelFilePathList[3] = path + "model3.vnmodel";
        modelFilePathList[4] = path + "model4.vnmodel";
        modelFilePathList[5] = path + "model5.vnmodel";
        modelFilePathList[6] = path + "model6.vnmodel";
        Publisher.getInstance().getCamera().setVenusFaceModelPath(modelFilePathList);
    }

    /**
     * Undoes the transfer registration and publishing started by setOrientation, using a
     * TransferInfo rebuilt from the current uid and channel.
     */
    @Override
    public void pause() {
        Publisher publisher = getPublisher();
        if (publisher != null && YLKLive.getInstance().getChannel() != null) {
            Object transMeta = new TransferInfo(YLKLive.getInstance().getUid(), YLKLive.getInstance().getChannel(), 0L);
            publisher.unRegisterTransferInfo((TransferInfo) transMeta);
            publisher.stopPublish();
        }
    }

    public void stopAudience() {
        if (audienceService != null) {
            audienceService.stopGroupMedia();
        }
    }

    /**
     * Each attach creates a new MediaCore and points the engine's callbacks at it.
     */
    @Override
    public void onHostAttached(ComponentHost host, int componentId) {
        mediaCore = new MediaCore();
        mediaCore.init(host);
        this.host = host;
    }

    /**
     * After the same setup as setOrientation in portrait, starts audio publishing to the group and
     * passes 100 to setPlayMode, which reaches the engine's isActive.
     */
    @Override
    public void resume() {
        Publisher publisher = getPublisher();
        if (publisher != null && YLKLive.getInstance().getChannel() != null) {
            List<VideoQuality> q = publisher.getAvailableQualities();
            publisher.switchQuality(q.get(0));

            HashMap<Long, MediaInvoke.ChannelMetaData> channelMeta = MetaDataHelper.instance.makeChannelMetaData(VideoOrientation.Portrait);
            publisher.setChannelMetaData(YLKEngine.getStreamState(), channelMeta);

            Object streamMeta = MetaDataHelper.instance.makeStreamMetaData(publisher.getStreamConfig(), VideoOrientation.Portrait);
            publisher.setExtraMetaData((MetaData) streamMeta);

            Object transMeta = new TransferInfo(YLKLive.getInstance().getUid(), YLKLive.getInstance().getChannel(), 0L);
            publisher.registerTransferInfo((TransferInfo) transMeta);

            publisher.startPublishAudioToGroup();
            setPlayMode(100);
        }
    }

    /**
     * Reverses resume's transfer registration and group audio publishing; quality and metadata
     * stay as set.
     */
    @Override
    public void refresh() {
        Publisher publisher = getPublisher();
        if (publisher != null && YLKLive.getInstance().getChannel() != null) {

            Object transMeta = new TransferInfo(YLKLive.getInstance().getUid(), YLKLive.getInstance().getChannel(), 0L);
            publisher.unRegisterTransferInfo((TransferInfo) transMeta);

            publisher.stopPublishAudioToGroup();
        }
    }

    /**
     * Returns the last audio status recorded for uid, or 3 if none.
     */
    @Override
    public int getCodeRate(long uid) {
         return audienceService.getStreamId(uid);
    }
}
