/*
 * Wraps a component by building a new MimiGiftPresenter around it.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.a.velrilor.basesdk.component.Component;

public class GiftWrapperFactory {
    public static Component wrap(Component source) {
        return new MimiGiftPresenter(source);
    }
}
