/*
 * Wraps a given component in a MimiActGiftHandler, adding gift-pack queries and broadcast
 * handling.
 */
package com.yy.a.velrilor.mimi.act;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

public class MimiActProvider implements ComponentTag {

    public static Component wrap(Component component) {
        return new MimiActGiftHandler(component);
    }
}
