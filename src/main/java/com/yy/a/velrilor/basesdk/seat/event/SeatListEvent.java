package com.yy.a.velrilor.basesdk.seat.event;

import com.yy.a.velrilor.basesdk.seat.bean.SeatItem;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class SeatListEvent extends BaseParam {
    private int result;
    private List<SeatItem> seats;

    public SeatListEvent(int result, List<SeatItem> seats) {
        this.result = result;
        this.seats = seats;
    }

    public int getResult() {
        return result;
    }

    public List<SeatItem> getSeats() {
        return seats;
    }
}
