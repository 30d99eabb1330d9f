/*
 * Component entry point whose static factory returns a new ApplicationConfigService and ignores
 * the host passed in; @Keep keeps the class from being removed or renamed when code is shrunk.
 */
package com.yy.a.velrilor.config;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;

/**
 * App config module component entry
 *
 */


@Keep
public class ApplicationConfigEntry implements ComponentTag {

    // for component instantiation
    public static Component coCreateInstance(Component componentHost) {

        return new ApplicationConfigService();
    }
}
