/*
 * Data holder marked @Keep so code shrinking leaves it in place.
 */
package com.yy.app.velrilor.basesdk.im.session.bean.extrainfo;

import androidx.annotation.Keep;

/**
 * 群聊扩展消息
 *
 */
@Keep
public class GroupChatSessionExtraInfo {
    public long fId;
    public long gId;
    public String gMsgId;
}
