package com.yy.a.velrilor.basesdk.im.service;

import com.yy.a.velrilor.basesdk.component.Component;

public interface FriendListManager extends Component {
    boolean isBlocked(long uid);
}
