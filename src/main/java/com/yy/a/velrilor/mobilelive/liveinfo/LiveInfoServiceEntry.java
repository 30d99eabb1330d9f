/*
 * Creates a LiveInfoService around the given component; @Keep stops shrinkers removing this
 * factory.
 */
package com.yy.a.velrilor.mobilelive.liveinfo;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;

@Keep
public class LiveInfoServiceEntry {

    public static Component coCreateInstance(Component service) {
        return new LiveInfoService(service);
    }
}
