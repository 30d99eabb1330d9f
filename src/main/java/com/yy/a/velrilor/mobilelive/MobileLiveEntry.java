package com.yy.a.velrilor.mobilelive;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.CoService;
import com.yy.a.velrilor.basesdk.component.ComponentEntry;

@Keep
public class MobileLiveEntry implements ComponentEntry {
    /**
     * ownerService is ignored. Each call returns a new MobileLiveServiceImpl.
     */
    public static CoService coCreateInstance(CoService ownerService) {
        return new MobileLiveServiceImpl();
    }
}
