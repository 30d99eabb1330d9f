/*
 * Extends the library's VideoStreamInfo with channel, sub channel, uid and video flag fields, and
 * formats these together with the inherited fields for logging.
 */
package com.yy.app.velrilor.basesdk.media;

import com.norletix.video.MediaTypes;

public class VideoStreamInfo extends MediaTypes.VideoStreamInfo {

    // 子标记标号
    public long subChannelId;
    // 标记标号
    public long channelId;
    // yy uid
    public long uid;
    // 有视频标志
    public int hasVideo;

    @Override
    public String toString() {
        // Appends the fields in a fixed order, each followed by a comma except hasVideo, which
        // closes the brace, giving for example {VideoStream: userGroupId: 1,streamId: 2,publishId:
        // 3,state: 0,channelId: 4,subChannelId: 5,uid: 6,hasVideo: 1}.
        StringBuilder info = new StringBuilder();
        info.append("{VideoStream: ");
        info.append("userGroupId: ").append(userGroupId).append(",");

         info.append("streamId: ").append(streamId).append(",");
        info.append("publishId: ").append(publishId).append(",");
        info.append("state: ").append(state).append(",");
        info.append("channelId: ").append(channelId).append(",");
        info.append("subChannelId: ").append(subChannelId).append(",");
        info.append("uid: ").append(uid).append(",");
        info.append("hasVideo: ").append(hasVideo).append("}");
        return info.toString();
    }
}
