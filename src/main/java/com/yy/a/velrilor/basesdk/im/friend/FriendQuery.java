package com.yy.a.velrilor.basesdk.im.friend;

import com.yy.a.velrilor.basesdk.component.Component;

public interface FriendQuery extends Component {
    void setUserFlag(long uid, boolean flag);
    void sendTextMessage(String msg, long uid);
}
