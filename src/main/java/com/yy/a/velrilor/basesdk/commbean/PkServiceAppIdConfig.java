/*
 * Config holding a list of AppIdBean entries. Gson's @SerializedName binds each field to the JSON
 * key of the same name. The toString output of AppIdBean lists match before debug, not in field
 * order.
 */
package com.yy.a.velrilor.basesdk.commbean;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;

import java.util.List;

public class PkServiceAppIdConfig extends ConfigComponent {

    @SerializedName("serviceIds")
    public List<AppIdBean> serviceIds;

    @Override
    public String toString() {
        return "PkServiceAppIdConfig{" +
                "serviceIds=" + serviceIds +
                '}';
    }

    /**
     * Each entry has four int fields; a key missing from the JSON leaves that field at 0.
     */
    public static class AppIdBean {
        @SerializedName("serviceId")
        public int serviceId;
        @SerializedName("debug")
        public int debug;
        @SerializedName("match")
        public int match;

        @SerializedName("matchPercent")
        public int matchPercent;

        @Override
        public String toString() {
            return "AppIdBean{" +
                    "serviceId=" + serviceId +
                    ", match=" + match +
                    ", debug=" + debug +
                    ", matchPercent=" + matchPercent +
                    '}';
        }
    }

}
