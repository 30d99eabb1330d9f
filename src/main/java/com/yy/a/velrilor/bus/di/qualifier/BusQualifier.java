package com.yy.a.velrilor.bus.di.qualifier;

/**
 * Marks the bus component and the objects its module provides.
 */
public @interface BusQualifier {
}
