package com.yy.a.velrilor.basesdk.seat.bean;

public class SeatItem {
    public String id;
}
