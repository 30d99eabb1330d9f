package com.yy.a.velrilor.im.notice;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.im.message.MessageView;

@Keep
public class NoticeEntry {

    /**
     * Each call builds a new notice part of the IM component, found under MessageView.
     */
    public static Component coCreateInstance(Component parent) {
        return new Notices(parent);
    }

    static class Notices extends ComponentManager implements MessageView {
        Notices(Component parent) {
            super(parent);
            registerComponentClass(Component.class);
            registerComponentClass(MessageView.class);
        }
    }
}
