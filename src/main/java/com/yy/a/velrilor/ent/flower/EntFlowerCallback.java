/*
 * Single-method hook that receives parsed flower replies as events; FlowerService implements it
 * and forwards them to its event bus.
 */
package com.yy.a.velrilor.ent.flower;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public interface EntFlowerCallback {

    void onResult(BaseParam event);
}
