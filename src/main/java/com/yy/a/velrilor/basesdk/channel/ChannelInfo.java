package com.yy.a.velrilor.basesdk.channel;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import java.util.List;
import java.util.Map;

/**
 * Channel state and actions as the channel screens see them.
 */
public interface ChannelInfo extends Component {
    boolean isConnected();
    boolean isInChannel();
    boolean isOwner();
    boolean isChannelOwner(long uid);
    long getChannelId();
    long getSubChannelId();
    long getTopChannelId();
    long getChannelUid();
    long getChannelSid();
    long getLocalUid();
    long getRemoteUid();
    int getOnlineCount();
    TypeInfo.ChannelInfo getCurrentChannel();
    TypeInfo.ChannelInfo getTypeInfo();
    TypeInfo.ChannelInfo getChannelDetail();
    Map<Long, Map<Long, TypeInfo.ChannelRole>> getRoles();
    int getConfigInt(String key, int defaultValue, String group);
    void join(long topSid, long subSid, ChannelOptions options);
    void joinChannel(long topSid, long subSid, ChannelOptions options);
    void leave();
    void leaveChannel();
    void send(long uid, byte[] data);
    void sendData(long uid, byte[] data);
    String getChannelName();
    String getCurrentNickname();
    long getOwnerUid();
    long getTopSid();
    long getSubSid();
    List<TypeInfo.ChannelUserInfo> getUsers();
    List<TypeInfo.ChannelUserInfo> getChannelUsers();
    TypeInfo.ChannelUserInfo getUser(long uid);
    boolean containsUser(long uid);
    boolean isOnMic(long uid);
    boolean isMicOpen(long uid);
    boolean isMicEnabled();
    boolean isMicMuted();
    long getMicId();
    long getMicTime();
    void lockMic();
    void unlockMic();
    void leaveMic();
    void setMicSeat(int status, int mics);
    void queryChannels(List<ChannelListBean> channels, int type);
}
