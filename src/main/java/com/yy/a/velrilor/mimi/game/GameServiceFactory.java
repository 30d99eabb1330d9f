/*
 * Creates a MimiGameService around the given component and returns it as a Component.
 */
package com.yy.a.velrilor.mimi.game;

import com.yy.a.velrilor.basesdk.component.Component;

public class GameServiceFactory {
    public static Component create(Component component) {
        return new MimiGameService(component);
    }
}
