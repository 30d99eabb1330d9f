/*
 * Factory for the media component: each coCreateInstance call returns a new MediaService built on
 * the given component.
 */
package com.yy.velrilor.kernel.media;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * @ClassName: MediaEntry
 */
@Keep
public class MediaEntry implements ComponentTag {

    public static Component coCreateInstance(Component component) {
        return new MediaService(component);
    }

}
