package com.yy.a.velrilor.bus;

public final class BusUtils {
}
