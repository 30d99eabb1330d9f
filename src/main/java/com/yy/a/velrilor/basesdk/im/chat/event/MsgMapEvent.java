/*
 * Carries a map from long keys to android.util.Pair values, each pair holding two lists of
 * one-to-one messages; the map is stored by reference.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;

import java.util.List;
import java.util.Map;

public class MsgMapEvent extends BaseParam {
    public Map<Long, android.util.Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msgMap;

    public MsgMapEvent(Map<Long, android.util.Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> msgMap) {
        this.msgMap = msgMap;
    }
}
