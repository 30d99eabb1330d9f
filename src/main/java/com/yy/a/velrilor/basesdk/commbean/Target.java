package com.yy.a.velrilor.basesdk.commbean;

import androidx.annotation.Keep;

/**
 * Fields start at Java defaults: zero ids and null URLs.
 */
@Keep
public class Target {

    public long sid;
    public long ssid;
    public String url;
    public String iosUrl;
    public String androidUrl;
}
