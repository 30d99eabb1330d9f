/*
 * Returns a new FlowerService on every call; the argument is not read.
 */
package com.yy.a.velrilor.ent.flower;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Factory to create Service.
 */
public class EntServiceFactory {

    public static Component createService(Component dummy) {

        return new FlowerService();
    }
}
