/*
 * Declares the channel service component: joining, leaving and reconnecting, sending text,
 * payloads and raw data, mic seats and user roles, mute state, and lookups of channel, user and
 * permission data returned as TypeInfo types. release frees all of its resources.
 */
package com.yy.a.velrilor.basesdk.channel;

import android.util.Pair;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;

import java.util.List;
import java.util.Map;

/**
 * 房间相关服务接口
 */
public interface ChannelService extends Component {

    /**
     * 发送信息到房间
     * @param payload 内容
     */
    void sendMessage(long sid, long subSid, ChannelPayload payload);

    /**
     * Takes only a sid and raw bytes, unlike sendMessage, which also takes a subSid and wraps the
     * content in a ChannelPayload.
     */
    void sendData(long sid, byte[] bytes);

    /**
     * 修改用户的角色
     */
    void setUserRole(long sid, long uid, long role);

    /**
     * 设置房间的麦位数量
     *
     * @param mode 房间类型
     */
    void setMicCount(int mode, int count);


    void joinChannel(long sid, long subSid);

    /**
     * 离开房间
     */
    void leaveChannel();

    /**
     * 通知房间给用户上麦位
     *
     * @param index 麦位
     * @param uid   用户
     */
    void setMicUser(int index, long uid);


    /**
     * Sets the whole mic list for a mode at once, where setMicUser sets one index to one uid.
     */
    void setMicList(List<ChannelListBean> micUserList, int mode);

    int sendText(String text, int sid, String nick);

    //获取房间名称
    String getChannelName();

    //房间状态
    boolean isInChannel();

    //获取房间类型
    long getChannelId();

    /**
     * 尝试重连
     */
    void reconnect();

    /**
     * 房间是否是被禁言了
     */
    boolean isMuted();

    /**
     * 设置是禁言啊还是解禁
     */
    void setMuted(boolean isMuted);

    boolean isConnected();

    /**
     * 进入房间
     */
    void enterChannel();

    /**
     * 判断是否是房间里面的超级管理员
     */
    boolean isAdmin(long uid);

    /**
     * 获取用户信息
     */
    TypeInfo.ChannelUserInfo getUserInfo(long uid);

    TypeInfo.ChannelInfo getChannelInfo();

    TypeInfo.SubChannelTreeInfo getSubChannelTree();

    long getOwnerId();

    /**
     * 判断自己是否有权限操作用户 uid
     */
    Pair<Boolean, String> checkPermission(long uid);

    long getSid();

    long getSubSid();

    /**
     * Nests roles under two levels of Long keys, with each innermost value a TypeInfo.ChannelRole.
     */
    Map<Long, Map<Long, TypeInfo.ChannelRole>> getRoleMap();

    List<TypeInfo.ChannelUserInfo> getUserList();

    boolean isBlocked(long uid);

    /**
     * 释放所有资源
     */
    void release();

}
