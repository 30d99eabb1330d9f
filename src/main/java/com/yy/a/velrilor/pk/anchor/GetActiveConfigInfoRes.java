/*
 * Incoming packet of type 426 holding a count-prefixed list of config entries. Each entry is a
 * key, a value and a remark string, and the entries are collected into configList.
 */
package com.yy.a.velrilor.pk.anchor;

import java.util.ArrayList;
import java.util.List;

import com.yy.a.velrilor.basesdk.pk.config.PkConfig;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class GetActiveConfigInfoRes extends ParsedPacket {

    public List<PkConfig> configList;

    public GetActiveConfigInfoRes(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        // Created before any read, so configList is not null after parseBody even if reading the
        // count fails.
        configList = new ArrayList<>();
        try {
            // A count of zero or less yields an empty list; if the loop throws partway, the
            // entries already added remain.
            int size = readInt();
            for (int i = 0; i < size; i++) {
                PkConfig configItem = readConfigItem();
                configList.add(configItem);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Catches its own read errors, so a failed read still returns the item, with its unread
     * strings left null, and the loop adds it.
     */
    private PkConfig readConfigItem() {
        PkConfig configItem = new PkConfig();
        try {
            configItem.key = readString();
            configItem.value = readString();
            configItem.remark = readString();
        } catch (Exception ex) {

        }
        return configItem;
    }

    @Override
    public int getType() {
        return 426;
    }

    @Override
    public String toString() {
        return "PCS_GetActiveConfigInfoRes{" +
            "configList=" + configList +
            '}';
    }
}
