/*
 * Data holder marked @Keep so shrinking leaves it in place, holding recommendation text, an image
 * address, an unread count, a type and a Target.
 */
package com.yy.app.velrilor.basesdk.im.session.bean.extrainfo;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.Target;

/**
 * I推荐扩展消息
 *
 */
@Keep
public class RecommendMsgExtraInfo {
    public int code;
    public String title;
    public String content;
    public String headUrl;
    /**
     * Plain int with no bounds check, defaulting to 0.
     */
    public int recommendUnReadCount;
    public int type;
    public Target target;
}
