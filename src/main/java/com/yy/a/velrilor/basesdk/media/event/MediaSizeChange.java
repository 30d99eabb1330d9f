/*
 * Event payload pairing a set of LiveInfo stream descriptions with audience players keyed by long
 * id.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.Set;

import androidx.collection.LongSparseArray;

public class MediaSizeChange extends BaseParam {

    public Set<LiveInfo> liveInfos;
    public LongSparseArray<AudienceLivePlayer> players;

    /**
     * Both arguments are stored as given, uncopied and unchecked, so caller and event share them.
     */
    public MediaSizeChange(Set<LiveInfo> liveInfos, LongSparseArray<AudienceLivePlayer> players) {
        this.liveInfos = liveInfos;
        this.players = players;
    }
}
