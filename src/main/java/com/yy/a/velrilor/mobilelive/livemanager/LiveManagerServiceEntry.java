/*
 * Creates a LiveManagerService around the given component; @Keep stops shrinkers removing this
 * factory.
 */
package com.yy.a.velrilor.mobilelive.livemanager;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class LiveManagerServiceEntry {

    public static Component coCreateInstance(Component service) {
        return new LiveManagerService(service);
    }
}
