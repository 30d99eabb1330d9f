/*
 * Event parameter pairing a uid with an enabled flag and an int level, with the same fields as
 * MemberRoleUpdate.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MemberRoleQuery extends BaseParam {
    public long uid;
    public boolean enabled;
    public int level;

    public MemberRoleQuery(long uid, boolean enabled, int level) {
        this.uid = uid;
        this.enabled = enabled;
        this.level = level;
    }
}
