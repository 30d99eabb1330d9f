/*
 * Hands out a component for a requested type; callers here treat a null result as meaning none.
 */
package com.yy.a.velrilor.basesdk.component;

public interface ComponentProvider {

    <T extends Component> T provide(Class<T> cls);
}
