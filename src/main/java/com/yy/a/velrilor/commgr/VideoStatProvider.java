/*
 * Supplies per-stream video statistics to the media proxy. Anchor-side data comes from
 * VideoDataStat and audience-side data from VideoPlayerDataStat, both looked up by stream id.
 * registerStatInfo hands this instance to the proxy's static setter; ComMgrImpl does this on each
 * showNotification.
 */
package com.yy.a.velrilor.commgr;

import com.duowan.mobile.mediaproxy.IGetVideoHiidoStatInfo;
import com.duowan.mobile.mediaproxy.VideoHiidoStatInfo;
import com.yy.mediaframework.stat.VideoDataStat;
import com.yy.videoplayer.stat.VideoPlayerDataStat;

public class VideoStatProvider implements IGetVideoHiidoStatInfo {

    @Override
    public String onGetVideoAnchorStatInfo(long streamId) {
        return VideoDataStat.getInstance().getAnchorVideoData(streamId);
    }

    @Override
    public String onGetVideoAudienceStatInfo(long streamId) {
        return VideoPlayerDataStat.getInstance().getAudienceVideoData(streamId);
    }

    public void registerStatInfo() {
        VideoHiidoStatInfo.setmIGetVideoHiidoStatInfo(this);
    }

}
