/*
 * A Gson model of login links: a user protocol entry and a privacy entry, each a name and URL
 * pair. Keep is placed on the fields, so those fields survive shrinking.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class LoginInfoCfg {
    @SerializedName("userproto_config")
    @Keep
    PairCfg protocolCfg;
    @SerializedName("privacy_config")
    @Keep
    PairCfg privacyCfg;

    public static class PairCfg {
        @Keep
        private String name;
        @Keep
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public PairCfg getPrivacyCfg() {
        return privacyCfg;
    }

    public PairCfg getProtocolCfg() {
        return protocolCfg;
    }

}
