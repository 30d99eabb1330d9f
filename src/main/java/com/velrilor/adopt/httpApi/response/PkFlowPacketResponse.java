/*
 * Pairs a map from Integer keys to PkFloatGiftConfig values with an int packetId. The getter hands
 * back the stored map itself, so callers share it and can change it; the fields read null and 0
 * until set.
 */
package com.velrilor.adopt.httpApi.response;

import com.yy.app.appmodel.pk.viewobject.PkFloatGiftConfig;

import java.util.Map;

public class PkFlowPacketResponse {

    Map<Integer, PkFloatGiftConfig> configMap;
    int packetId;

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
