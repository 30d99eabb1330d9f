package com.yy.a.velrilor.basesdk.im.b;

import com.yy.a.velrilor.basesdk.component.Component;

public interface FriendManager extends Component {
    void updateStatus(long uid, int status);
}
