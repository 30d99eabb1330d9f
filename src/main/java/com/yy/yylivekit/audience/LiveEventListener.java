/*
 * Declares callbacks for live playback events: media SDK status records such as first frame, FLV
 * HTTP status, link and audio render info, per-stream statistics, and changes to the sets of live
 * info, groups and transfer configs.
 */
package com.yy.yylivekit.audience;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;

import java.util.Map;
import java.util.Set;

public interface LiveEventListener {

    void onFirstFrameSee(MediaTypes.FirstFrameSeeInfo firstFrameSeeInfo);

    void onFlvHttpStatus(MediaTypes.FlvHttpStatusInfo flvHttpStatusInfo);

    void onAudioStreamStatus(MediaTypes.AudioStreamStatusInfo audioStreamStatusInfo);

    void onMediaLinkInfo(MediaTypes.MediaLinkInfo mediaLinkInfo);

    void onVideoLinkInfo(MediaTypes.VideoLinkInfo videoLinkInfo);

    void onVideoViewLoss(MediaTypes.VideoViewLossNotifyInfo videoViewLossNotifyInfo);

    void onAudioRenderPts(MediaTypes.AudioRenderPTS audioRenderPTS);

    void onAudioRenderVolume(MediaTypes.AudioRenderVolumeInfo audioRenderVolumeInfo);

    void onChannelAudioState(MediaTypes.ChannelAudioStateInfo channelAudioStateInfo);

    void onStreamStatsUpdate(Map<Long, Map<Short, Long>> streamStats);

    void onLiveInfoSet(Set<LiveInfo> liveInfoSet);

    /**
     * Receives the set from before and after a change, so an implementer can diff them, for
     * example with SetPartitions.partition.
     */
    void onLiveInfoChanged(Set<LiveInfo> oldSet, Set<LiveInfo> newSet);

    void onCleared();

    void onLiveInfoRemoved(Set<LiveInfo> liveInfoSet);

    void onGroupsAdded(Set<GroupInfo> groupInfoSet);

    void onGroupsRemoved(Set<GroupInfo> groupInfoSet);

    void onUsersUpdated(Set<TransConfig> transConfigs);
}
