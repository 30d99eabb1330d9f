/*
 * Groups five independent boolean switches: muted, hidden, locked, pinned and enabled. All
 * constructor arguments share the boolean type, so the compiler cannot catch a swap, and they must
 * be passed in exactly this order.
 */
package com.yy.a.velrilor.basesdk.channel.flags;

public class ChannelFlags {
    public boolean muted;
    public boolean hidden;
    public boolean locked;
    public boolean pinned;
    public boolean enabled;
    public ChannelFlags( boolean muted, boolean hidden, boolean locked, boolean pinned, boolean enabled) {
        this.muted = muted;
        this.hidden = hidden;
        this.locked = locked;
        this.pinned = pinned;
        this.enabled = enabled;
    }
}
