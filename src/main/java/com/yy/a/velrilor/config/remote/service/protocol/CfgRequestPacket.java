/*
 * Holds the device and app details sent when asking for config, and computes its own body size so
 * the enclosing message can write a length prefix. The builder collects the fields and the
 * constructor copies them. writeBody emits them in a fixed order that getBodySize mirrors term by
 * term, and toBytes defers to EntSizedPacket.
 */
package com.yy.a.velrilor.config.remote.service.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration request packet.
 */

public class CfgRequestPacket extends EntSizedPacket{
    private String appId;
    private long version;
    private String scope;
    private String channelId;
    private String platform;
    private String osVersion;
    private String deviceId;
    private String network;
    private String brand;
    private String deviceModel;
    /**
     * Created empty in the constructor and never filled, so no entries are ever sent.
     */
    private Map<String, String> extras;

    public static Builder builder() {
        return new Builder();
    }

    public CfgRequestPacket(Builder builder) {
        appId = builder.appId;
        version = builder.version;
        scope = builder.scope;
        channelId = builder.channelId;
        platform = builder.platform;
        osVersion = builder.osVersion;
        deviceId = builder.deviceId;
        network = builder.network;
        brand = builder.brand;
        deviceModel = builder.deviceModel;
        extras = new HashMap<>();
    }

    @Override
    public int getBodySize() {
        // Counts 2 bytes before each of the nine strings, 8 for the version and 4 for the extras
        // count: 30 fixed bytes plus each string's getBytes length in the platform default
        // charset. For example, appId "abc" adds 2 + 3 = 5. Every string must be set, because a
        // null field throws NullPointerException here.
        return 2/*appId+*/ + appId.getBytes().length + 8/*long*/ + 2 + scope.getBytes().length
                + 2 + channelId.getBytes().length + 2 + platform.getBytes().length + 2 + osVersion.getBytes().length
                + 2 + deviceId.getBytes().length + 2 + network.getBytes().length + 2 + brand.getBytes().length
                + 2 + deviceModel.getBytes().length + 4/*extras.size*/;
    }

    @Override
    public void writeBody() {
        // This order must match getBodySize and the reader of the packet, because moving one field
        // shifts every later one.
        writeString(appId);
        writeLong(version);
        writeString(scope);
        writeString(channelId);
        writeString(platform);
        writeString(osVersion);
        writeString(deviceId);
        writeString(network);
        writeString(brand);
        writeString(deviceModel);
        // Written as 0 whatever extras holds, matching the 4 bytes counted for it.
        writeInt(0); // extras.size, 4 bytes
    }

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    /**
     * Fields left unset stay null, or 0 for version, and a null string makes getBodySize fail.
     */
    public static class Builder {
        private String appId;
        private long version;
        private String scope;
        private String channelId;
        private String platform;
        private String osVersion;
        private String deviceId;
        private String network;
        private String brand;
        private String deviceModel;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVersion(long version) {
            this.version = version;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public CfgRequestPacket build() {
            return new CfgRequestPacket(this);
        }
    }
}
