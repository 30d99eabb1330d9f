/*
 * Component contract for storing group chat messages, each scoped by group id and folder id. It
 * covers saving, inserting, finding, deleting, marking read and updating send state. Lookups
 * return ImGroupMsgInfo, and implementations decide how matching and persistence work.
 */
package com.yy.app.velrilor.basesdk.im.groupchat;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;

/***************************************************************************************************
 ******                                                                                       ******
 ******                                   消息存储管理                                        ******
 ******                                                                                       ******
 **************************************************************************************************/
public interface GroupMsgStore extends Component {
    //清除所有保存的消息
    void clearMsgs(long gid, long fid);

    //查找某一条消息
    ImGroupMsgInfo findMsg(long gid, long fid, String msgId);

    //通过两个key标记确认唯一
    ImGroupMsgInfo findMsgByKey(long gid, long fid, String id, String key);

    /**
     * Variant of findMsgByKey that also receives a sequence id; how the keys are combined is left
     * to the implementation.
     */
    ImGroupMsgInfo findMsgByKeyAndSeq(long gid, long fid, String id, String key, long seqId);

    //保存一条消息
    ImGroupMsgInfo saveMsg(ImGroupMsgInfo msgInfo);

    //标记都已读
    void markRead(long gid, long fid);

    //更新发送消息的状态
    void updateMsgState(long gid, long fid, long time, long timeStamp);

    //删除一条消息
    void deleteMsg(long gid, long fid);

    void insertMsg(ImGroupMsgInfo sendingImGroupMsgInfo);
}
