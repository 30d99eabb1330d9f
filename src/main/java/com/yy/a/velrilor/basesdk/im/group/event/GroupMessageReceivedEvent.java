/*
 * Same structure as GroupMessageEvent, with one public message field set by the constructor; only
 * the class type tells listeners apart.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;

public class GroupMessageReceivedEvent extends BaseParam {
    public ImGroupMsgInfo message;

    public GroupMessageReceivedEvent(ImGroupMsgInfo msg) {
        this.message = msg;
    }
}
