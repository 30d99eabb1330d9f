/*
 * Creates an EntLiveService bound to the given host; each call builds a new instance.
 */
package com.yy.a.velrilor.ent.live;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * EntLiveService Factory
 *
 */

public class EntLiveServiceFactory implements ComponentTag {
    public static Component createService(Component host) {
        return new EntLiveService(host);
    }
}
