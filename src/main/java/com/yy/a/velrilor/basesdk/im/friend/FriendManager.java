package com.yy.a.velrilor.basesdk.im.friend;

import com.yy.a.velrilor.basesdk.component.Component;
import java.util.Collection;

/**
 * Friends: adding, removing, blocking and renaming.
 */
public interface FriendManager extends Component {
    void addFriend(long uid);
    void removeFriend(long uid);
    void blockFriend(long uid);
    void updateFriend(long uid, int groupCount, String nickName, String remarkName, String groupName);
    void sendFriendRequest(long uid, int from, String reason);
    void setFriendAlias(long uid, String alias, String reason);
    void addUsers(int type, Collection<Long> uids);
    void cancelSession(long uid);
    void updateFriendInfo(long uid, int flag, String nickname, String reason, String avatar);
    void updateFriendRemark(long uid, int action, String remark);
    void updateFriendNickname(long uid, String nickname, String reason);
}
