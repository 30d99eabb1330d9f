/*
 * Returns a new GroupManagerImpl built around the given chat Component, creating a fresh wrapper
 * on every call.
 */
package com.yy.app.velrilor.im.group;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

public class ChatWrapperFactory implements ComponentTag {

    public static Component wrap(Component chatComponent) {
        return new GroupManagerImpl(chatComponent);
    }
}
