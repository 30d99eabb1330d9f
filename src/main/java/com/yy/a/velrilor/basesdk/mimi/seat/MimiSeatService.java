package com.yy.a.velrilor.basesdk.mimi.seat;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.seat.bean.SeatItem;
import java.util.List;

public interface MimiSeatService extends Component {
    void selectSeat(long position);
    List<SeatItem> getSeats();
}
