/*
 * Carries the inputs of one config request: the app id, response key and target class, plus the
 * Context from which device and app details are read. The builder sets these four values. The
 * other getters derive theirs from the Context, the Build constants or fixed values each time they
 * are called. ConfigRequest.run copies them all into a CfgRequestPacket when the request executes.
 */
package com.yy.a.velrilor.config.remote.service.local;

import android.content.Context;
import android.os.Build;

import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;

/**
 *
 * Configuration get request's parameters.
 *
 */

class ConfigParams {
    private Context context;
    private String appId;
    private String responseKey;
    private Class<?> responseType;  // need this value, so data type conversion is possible.
    private long timeoutMs = 5000L;

    private ConfigParams(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        responseKey = builder.responseKey;
        responseType = builder.responseType;
    }

    public static Builder builder() {
        return new Builder();
    }

    // getter

    String getAppId() {
        return appId;
    }

    int getVersion() {
        return 0;
    }// fixed at 0.

    String getScope() {
        return "ALL"; // fixed as ALL.
    }

    /**
     * Returns the app's version name from AppInfoUtils.getVersionName, and this value is sent as
     * the packet's channelId.
     */
    String getChannelId() {
        return AppInfoUtils.getVersionName(context);
    }

    String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns AppInfoUtils.getChannel for the context, and this value is sent as the packet's
     * deviceId.
     */
    String getDeviceId() {
        return AppInfoUtils.getChannel(context);
    }

    /**
     * Read at call time, so the network code reflects the connection when the request runs, not
     * when the params were built.
     */
    String getNetwork() {
        return NetworkUtils2.getNetworkTypeCode(context);
    }

    String getDeviceModel() {
        return Build.MODEL;
    }

    String getResponseKey() {
        return responseKey;
    }

    Class<?> getResponseType() {
        return responseType;
    }

    static class Builder {
        private Context context;
        private String appId;
        private String responseKey;
        private Class<?> responseType;  // need this value, so data type conversion is possible.

        /**
         * Any setter left uncalled leaves its field null in the built params.
         */
        public ConfigParams build() {
            return new ConfigParams(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        Builder setResponseKey(String responseKey) {
            this.responseKey = responseKey;
            return this;
        }

        Builder setResponseType(Class<?> responseType) {
            this.responseType = responseType;
            return this;
        }
    }
}
