/*
 * Wraps one PkShowEvent for the show queue, giving its uid and nick, and matches compares a key
 * with the subclass's getKey, which PkTaskQueue uses as an image URL.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;

public abstract class PkTask {

    protected PkShowEvent info;

    public PkTask(PkShowEvent info) {
        this.info = info;
    }

    public long getUid() {
        return info.uid;
    }

    public String getName() {
        return info.nick;
    }

    public boolean matches(String key) {
        // getKey is called first, so it must not return null.
        return this.getKey().equals(key);
    }

    public abstract String getKey();

}
