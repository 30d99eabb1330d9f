/*
 * Keeps one AudienceLivePlayer per LiveInfo uid on the viewing side and reports each change to an
 * event listener. The constructor registers the instance with the shared AudienceManager. Its
 * live-info callbacks then create players, stop and release them, or update them in audienceMap,
 * and each callback posts an event carrying the incoming set and the map. Group callbacks feed a
 * single GroupSubscriber. Audio stream status callbacks record a per-uid value in tokenMap, which
 * getStreamId reads back.
 */
package com.yy.velrilor.kernel.media;

import androidx.collection.LongSparseArray;

import com.norletix.video.MediaTypes;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaPublishEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.audience.AudienceManager;
import com.yy.yylivekit.audience.GroupSubscriber;
import com.yy.yylivekit.audience.LiveEventListener;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Description 观众端服务(包括多组直播)
 *
 */
public class AudienceMediaService implements LiveEventListener {
    /**
     * Last audio stream status per uid, written by onAudioStreamStatus and read by getStreamId.
     */
    private LongSparseArray<Integer> tokenMap;
    /**
     * Players keyed by LiveInfo.uid, at most one per uid. onLiveInfoSet fills it,
     * onLiveInfoRemoved empties it one uid at a time, and releaseAudiences empties it all at once.
     */
    private LongSparseArray<AudienceLivePlayer> audienceMap;
    /**
     * Looked up once in the constructor as the host's component with id 3; it may be null, and
     * every use here checks for that.
     */
    private EventListener listener;
    private AudienceManager audienceManager;
    private GroupSubscriber groupManager;

    /**
     * Returns AudienceManager's own live-info cache, not anything derived from audienceMap.
     */
    public Set<LiveInfo> getAudienceLiveInfos() {
        return audienceManager.getLiveInfoCache();
    }

    /**
     * Gets the shared AudienceManager, turns mixture off with both flags false and registers this
     * instance for its live events; the listener is fetched last.
     */
    public AudienceMediaService(ComponentHost host) {
        tokenMap = new LongSparseArray<>();
        audienceMap = new LongSparseArray<>();
        audienceManager = AudienceManager.getInstance();
        groupManager = new GroupSubscriber();
        audienceManager.setNeedMixture(false,false);
        audienceManager.addEventHandler(this);
        listener = host.getComponentById(3, EventListener.class);
    }

    @Override
    public void onUsersUpdated(Set<TransConfig> configs) {

    }

    @Override
    public void onStreamStatsUpdate(Map<Long, Map<Short, Long>> map) {
        Logger.info("AudienceMediaService", "onUpdateMetaData");
    }

    /**
     * Builds a player for each added LiveInfo from a one-element set holding only that info, so
     * each player covers one uid. Example: a set with uids 10 and 20 yields two players under keys
     * 10 and 20. The event is posted even for an empty set.
     */
    @Override
    public void onLiveInfoSet(Set<LiveInfo> set) {
        Logger.info("AudienceMediaService", "didAddLiveInfoSet: size = %d, info = %s", set.size(), set.toString());
        if (!CollectionUtils.isEmpty(set)) {
            Iterator<LiveInfo> ls = set.iterator();
            while (ls.hasNext()) {
                LiveInfo info = ls.next();
                Set<LiveInfo> thisInfo = new HashSet<>();
                thisInfo.add(info);
                AudienceLivePlayer player = new AudienceLivePlayer(thisInfo);
                // An existing player under the same uid is overwritten in the map.
                audienceMap.put(info.uid, player);
            }
        }
        if (listener != null) {
            listener.onEvent(new MediaCastEvent(set, audienceMap));
        }
    }

    /**
     * Each removed uid that has a player is stopped, released and dropped from the map; uids with
     * no player are skipped. MediaSizeChange then carries the removed set and the map after
     * removal.
     */
    @Override
    public void onLiveInfoRemoved(Set<LiveInfo> set) {
        Logger.info("AudienceMediaService", "didRemoveLiveInfoSet: size = %d, info = %s", set.size(), set.toString());
        if (!CollectionUtils.isEmpty(set)) {
            Iterator<LiveInfo> ls = set.iterator();
            while (ls.hasNext()) {
                LiveInfo info = ls.next();
                AudienceLivePlayer player = audienceMap.get(info.uid);
                if (player != null) {
                    player.stopPlay();
                    player.release2();
                    audienceMap.remove(info.uid);
                }
            }
        }
        if (listener != null) {
            listener.onEvent(new MediaSizeChange(set, audienceMap));
        }
    }

    /**
     * Only toSet drives work; fromSet is just logged. Uids in toSet that already have a player get
     * a fresh one-element set, while new uids get no player here. The event is posted for any
     * toSet, including an empty one.
     */
    @Override
    public void onLiveInfoChanged(Set<LiveInfo> fromSet, Set<LiveInfo> toSet) {
        Logger.info("AudienceMediaService", "didUpdateLiveInfoSet: fromSetSize = %d, fromSetInfo = %s", fromSet.size(), fromSet.toString());
        Logger.info("AudienceMediaService", "didUpdateLiveInfoSet: toSetSize = %d, toSetInfo = %s", toSet.size(), toSet.toString());
        if (!CollectionUtils.isEmpty(toSet)) {
            Iterator<LiveInfo> ls = toSet.iterator();
            while (ls.hasNext()) {
                LiveInfo info = ls.next();
                AudienceLivePlayer player = audienceMap.get(info.uid);
                if (player != null) {
                    Set<LiveInfo> thisInfo = new HashSet<>();
                    thisInfo.add(info);
                    player.updateLiveInfoSet(thisInfo);
                }
            }
        }

        if (listener != null) {
            listener.onEvent(new MediaErrorInfo(toSet, audienceMap));
        }
    }

    @Override
    public void onCleared() {

    }

    /**
     * Adds the groups and starts play, only for a non-empty set.
     */
    @Override
    public void onGroupsAdded(Set<GroupInfo> set) {
        Logger.info("AudienceMediaService", "didAddGroupInfoSet: set = %s", set.toString());
        if (groupManager != null && !CollectionUtils.isEmpty(set)) {
            groupManager.addGroupInfo(set);
            groupManager.play();
        }
    }

    @Override
    public void onGroupsRemoved(Set<GroupInfo> set) {
        Logger.info("AudienceMediaService", "didRemoveGroupInfoSet: set = %s", set.toString());
        if (groupManager != null) {
            groupManager.removeGroupInfo(set);
        }
    }

    /**
     * The event is posted before the status is stored, so getStreamId reflects the new status only
     * after onEvent returns. Example: uid 42 with status 1 makes getStreamId(42) return 1.
     */
    @Override
    public void onAudioStreamStatus(MediaTypes.AudioStreamStatusInfo info) {
        Logger.info("AudienceMediaService", "onAudioStreamStatusInfo: %s", info.toString());
        if (listener != null) {
            listener.onEvent(new MediaPublishEvent(info.uid, info.status));
        }
        tokenMap.put(info.uid, info.status);
    }

    @Override
    public void onFirstFrameSee(MediaTypes.FirstFrameSeeInfo firstFrameSeeInfo) {

    }

    @Override
    public void onFlvHttpStatus(MediaTypes.FlvHttpStatusInfo flvHttpStatusInfo) {

    }

    @Override
    public void onMediaLinkInfo(MediaTypes.MediaLinkInfo mediaLinkInfo) {

    }

    @Override
    public void onVideoLinkInfo(MediaTypes.VideoLinkInfo videoLinkInfo) {

    }

    @Override
    public void onVideoViewLoss(MediaTypes.VideoViewLossNotifyInfo videoViewLossNotifyInfo) {

    }

    @Override
    public void onAudioRenderPts(MediaTypes.AudioRenderPTS audioRenderPTS) {

    }

    @Override
    public void onAudioRenderVolume(MediaTypes.AudioRenderVolumeInfo audioRenderVolumeInfo) {

    }

    @Override
    public void onChannelAudioState(MediaTypes.ChannelAudioStateInfo info) {
        Logger.info("AudienceMediaService", "onChannelAudioStateNotify: %s", info.toString());
    }

    /**
     * Stops and then releases the one GroupSubscriber; the field still holds the same object
     * afterwards.
     */
    void stopGroupMedia() {
        if (groupManager != null) {
            groupManager.stop();
            groupManager.release();
        }
    }

    /**
     * Falls back to 3 for a uid with no recorded status. Example: nothing stored for uid 7 gives
     * 3.
     */
    int getStreamId(long uid) {
        return tokenMap.get(uid, 3);
    }

    /**
     * All players are stopped in a first pass before any is released in a second. The map is then
     * cleared, so later remove callbacks find no player to stop.
     */
    void releaseAudiences() {
        for (int i = 0; i < audienceMap.size(); i++) {
            AudienceLivePlayer player = audienceMap.valueAt(i);
            if (player != null) {
                player.stopPlay();
            }
        }

        for (int i = 0; i < audienceMap.size(); i++) {
            AudienceLivePlayer player = audienceMap.valueAt(i);
            if (player != null) {
                player.release2();
            }
        }
        audienceMap.clear();
    }

    /**
     * Hands out the internal map itself, so callers see and can alter the same instance.
     */
    LongSparseArray<AudienceLivePlayer> getAudiences() {
        return audienceMap;
    }
}
