/*
 * Declares the PK service contract: it takes PK events and anchor config updates, and answers
 * per-uid queries for PK status, channel user info and user info.
 */
package com.yy.velrilor.pk;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.pk.config.PkConfig;

import java.util.List;

public interface PkService {

    void onPkEvent(BaseParam event);

    void onPkAnchorsUpdated(List<PkConfig> config);

    boolean isInPk(long uid);

    TypeInfo.ChannelUserInfo getChannelUserInfo(long uid);

    UserInfo getUserInfo(long uid);

}
