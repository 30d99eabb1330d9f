package com.yy.a.velrilor.basesdk.im.friend;

import com.yy.a.velrilor.basesdk.component.Component;
import java.util.Map;

public interface FriendListManager extends Component {
    boolean isFriend(long uid);
    boolean isOnline(long uid);
    Map<Long, Byte> getOnlineStatus(long[] uids, boolean refresh);
}
