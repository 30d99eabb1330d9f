/*
 * Data holder marked @Keep so code shrinking leaves it in place.
 */
package com.yy.app.velrilor.basesdk.im.session.bean.extrainfo;

import androidx.annotation.Keep;

/**
 * 系统消息扩展消息
 *
 */
@Keep
public class NoticeMsgExtraInfo {
    public long uid;
    public long uidExt;
}
