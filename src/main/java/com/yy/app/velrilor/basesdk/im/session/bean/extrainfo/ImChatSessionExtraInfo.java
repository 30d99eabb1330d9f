/*
 * Data holder marked @Keep so code shrinking leaves it in place.
 */
package com.yy.app.velrilor.basesdk.im.session.bean.extrainfo;

import androidx.annotation.Keep;

/**
 * 个人聊天扩展消息
 *
 */
@Keep
public class ImChatSessionExtraInfo {
    public long buddyUid;
    public long sedId;
}
