/*
 * Event parameter holding a uid, an enabled flag and an int level, all assigned by its single
 * constructor.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MemberRoleUpdate extends BaseParam {
    public long uid;
    public boolean enabled;
    public int level;

    public MemberRoleUpdate(long uid, boolean enabled, int level) {
        this.uid = uid;
        this.enabled = enabled;
        this.level = level;
    }
}
