package com.yy.a.velrilor.basesdk.mimi.room;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiRoomInfo;
import java.util.List;

/**
 * Mimi rooms: joining, starting and closing.
 */
public interface MimiRoomService extends Component {
    List<MimiRoomInfo> getRooms();
    MimiRoomInfo findRoom(String name);
    void join(long anchorUid, String roomName, int type);
    void start(int mode, int round, int type);
    void reset();
    void close();
}
