/*
 * Gson target that holds one int read from the actBarType key, with a toString for logging it.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class PkActBarType {
    @SerializedName("actBarType")
    public int actBarType;

    @Override
    public String toString() {
        return "PkActBarType{" +
                "actBarType=" + actBarType +
                '}';
    }
}
