package com.yy.a.velrilor.mobilelive.livemanager;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.service.CoService;

@Keep
public class LiveManagerServiceEntry {

    /**
     * Each call returns a new LiveManagerService wrapping the given service.
     */
    public static CoService coCreateInstance(CoService service) {
        return new LiveManagerService(service);
    }
}
