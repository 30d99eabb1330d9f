/*
 * Payload of one push notification: type, message text, image URL, title, sender uid and nickname,
 * channel and sub-channel ids, and idx, appType and url.
 */
package com.yy.a.velrilor.basesdk.push.bean;

import androidx.annotation.Keep;

@Keep
public class PushMessage {

    /**
     * 消息类型
     */
    public String type;

    /**
     * 消息
     */
    public String message;

    /**
     * 消息的图片
     */
    public String imgUrl;

    /**
     * 消息的标题
     */
    public String title;

    /**
     * 用户id
     */
    public long uid;

    /**
     * 频道id
     */
    public long ssid;

    /**
     * 子频道id
     */
    public long tid;

    /**
     * 推送用户的昵称
     */
    public String nick;

    public int idx;

    public int appType;

    public String url;
}
