package com.yy.velrilor.im.chat;

import com.yy.a.velrilor.basesdk.component.Component;

public class ImChatFactory {
    /**
     * Each call builds a new 1v1 chat service around the given host. Nothing is cached.
     */
    public static Component create(Component host) {
        return new Im1v1ChatService(host);
    }
}
