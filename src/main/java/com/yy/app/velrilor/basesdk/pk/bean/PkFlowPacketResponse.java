/*
 * Gson target that pairs a packet id with a map of PkFloatGiftConfig entries, with plain getters
 * and setters for both fields.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PkFlowPacketResponse {
    @Keep
    @SerializedName("packetId")
    public int packetId;
    @Keep
    @SerializedName("configMap")
    public Map<Integer, PkFloatGiftConfig> configMap;

    public Map<Integer, PkFloatGiftConfig> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<Integer, PkFloatGiftConfig> configMap) {
        this.configMap = configMap;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }
}
