/*
 * Gson-mapped config entry that holds a production and a dev hot-live URL; the live service picks
 * one of them by environment type.
 */
package com.yy.app.velrilor.pk.live;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;

public class HotLiveConfig extends ConfigComponent {

    @SerializedName("hotLiveUrl")
    public String hotLiveUrl;

    @SerializedName("hotLiveUrl_dev")
    public String hotLiveUrlDev;
}
