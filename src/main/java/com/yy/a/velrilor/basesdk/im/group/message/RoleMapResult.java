/*
 * Event parameter mapping Long keys to byte roles; the map starts null.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.Map;

public class RoleMapResult extends BaseParam {
    public Map<Long, Byte> roles;
}
