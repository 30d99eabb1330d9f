/*
 * BaseParam event with no payload; only its type carries meaning.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class EmptyEvent extends BaseParam {
    public EmptyEvent() {}
}
