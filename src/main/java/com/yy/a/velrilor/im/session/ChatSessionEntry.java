package com.yy.a.velrilor.im.session;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class ChatSessionEntry {
    // Use this method to create component instance
    public static Component coCreateInstance(Component parent) {
        return new ChatSessionManagerImpl(parent);
    }
}
