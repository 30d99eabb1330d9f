/*
 * Kept plain holder of a type code, an untyped target and an image url.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

@Keep
public class UniversalLink {
    public int type;
    public Object target;
    public String imageUrl;
}
