/*
 * Declares the single lookup every component offers: fetch a component by its interface class.
 */
package com.yy.a.velrilor.basesdk.component;

public interface Component {
    <T extends Component> T getComponent(Class<T> cls);
}
