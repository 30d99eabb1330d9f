/*
 * Event that carries a single PK id to its listeners.
 */
package com.yy.a.velrilor.basesdk.pk;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkIdEvent extends BaseParam {

    public int id;

    public PkIdEvent(int id) {
        this.id = id;
    }
}
