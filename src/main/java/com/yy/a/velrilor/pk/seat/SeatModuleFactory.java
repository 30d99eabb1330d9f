/*
 * Builds a SeatModule under the given parent through its package-private constructor.
 */
package com.yy.a.velrilor.pk.seat;

import com.yy.a.velrilor.basesdk.component.Component;

public class SeatModuleFactory {
    public static Component createSeatModule(Component parent){
        return new SeatModule(parent);
    }
}
