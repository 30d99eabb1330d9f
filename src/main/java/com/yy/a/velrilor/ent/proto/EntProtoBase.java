/*
 * Holds one protocol message as a pair of type codes, an integer-keyed map of extra header values
 * stored as text, and a raw payload. The three-argument constructor fills the map with the
 * platform, the subchannel id, a fixed version tag and a fresh random UUID. Callers can add more
 * entries through putInt and putString, and putInt stores the decimal string of the integer.
 */
package com.yy.a.velrilor.ent.proto;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EntProtoBase extends Marshallable {

    /**
     * Both type codes are set only by the three-argument constructor; the no-argument one leaves
     * them at 0.
     */
    public int maxType;
    public int minType;

    /**
     * Keyed by KeyEnum values; putting the same key twice keeps only the last value.
     */
    public Map<Integer, String> extend = new HashMap<>();

    public byte[] data;

    public EntProtoBase() {
    }

    public EntProtoBase(final int maxType, final int minType, final long subcid) {
        this.maxType = maxType;
        this.minType = minType;

        // Each put writes a different key, so the order here does not matter; AppData gets a new
        // UUID for every message built this way.
        putPlatform();
        putSubcid(subcid);
        putVersion();
        putAppData();
    }

    private void putAppData() {
        StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
        putString(KeyEnum.AppData_Key.getValue(), sb.toString());
    }

    private void putSubcid(long subcid) {
        putString(KeyEnum.Subcid_Key.getValue(), String.valueOf(subcid));
    }

    private void putPlatform() {
        // Stores the text "2", the ordinal of IPhone_Platform.
        putInt(KeyEnum.Platform_Key.getValue(), PlatformEnum.IPhone_Platform.getValue());
    }

    private void putVersion() {
        String mMobileVersionName = "yypk_4.0.0";
        putString(KeyEnum.Version_Key.getValue(), mMobileVersionName);
    }

    public void putInt(int key, int value) {
        putString(key, String.valueOf(value));
    }

    public void putString(int key, String value) {
        extend.put(key, value);
    }

    @Override
    public String toString() {
        return "EntProtoBase{" +
                "maxType=" + maxType +
                ", minType=" + minType +
                ", extend=" + extend +
                ", data='" + data + '\'' +
                '}';
    }

    public enum KeyEnum {
        Invalid_Key(0),
        Subcid_Key(1),
        Platform_Key(2),
        Deviceid_Key(3),
        LoginType_Key(4),
        AppData_Key(5),
        Version_Key(6),
        Tag_MobileActName_key(7),
        Tag_MobileAct_id(8),
        Tag_MobileJsonp_key(9),

        TestEnv_ToIpPort_Key(60001),
        TestEnv_ToNameGroup_Key(60003),;
        private int value = 0;

        KeyEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PlatformEnum {
        Invalid_Platform,
        Android_Platform,
        IPhone_Platform,
        WPhone_Platform,
        ;

        public int getValue() {
            return ordinal();
        }

        /**
         * Clamps out-of-range input instead of throwing: -3 gives Invalid_Platform and 7 gives
         * WPhone_Platform, the last of the four.
         */
        public static PlatformEnum getPlatformEnum(int value) {
            if (value < 0) {
                value = 0;
            } else if (value >= PlatformEnum.values().length) {
                value = PlatformEnum.values().length - 1;
            }
            return PlatformEnum.values()[value];
        }
    }
}
