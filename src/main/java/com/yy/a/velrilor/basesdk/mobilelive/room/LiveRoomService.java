package com.yy.a.velrilor.basesdk.mobilelive.room;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * The mobile live room: title, follows and rooms.
 */
public interface LiveRoomService extends Component {
    void updateTitle(String title);
    void follow(long anchorUid, int type);
    void queryFollow(long anchorUid);
    void leaveRoom(long liveId);
    void queryRooms();
}
