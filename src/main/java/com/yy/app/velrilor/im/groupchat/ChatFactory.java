/*
 * Creates the group chat component by wrapping the given host in a new GroupChatManager on every
 * call.
 */
package com.yy.app.velrilor.im.groupchat;

import com.yy.a.velrilor.basesdk.component.Component;

public class ChatFactory {
    public static Component create(Component host) {
        return new GroupChatManager(host);
    }
}
