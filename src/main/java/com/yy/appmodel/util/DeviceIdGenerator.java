/*
 * Returns a device id that is random on first use and then read back from a private preferences
 * file. Later calls on any instance with the same context see the stored value.
 */
package com.yy.appmodel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * DeviceIdGenerator
 */
public class DeviceIdGenerator {
    private Context context;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    public String generateRandomId() {
        SecureRandom random = new SecureRandom();
        // 130 random bits in base 32 give at most 26 characters (130/5); leading zeros are
        // dropped, so ids can be shorter.
        return new BigInteger(130, random).toString(32);
    }

    public String getDeviceId() {
        SharedPreferences preferences = context.getSharedPreferences("SharedPreferenceDeviceIdGenerator",
                Context.MODE_PRIVATE);
        String id = preferences.getString("DeviceId", null);
        if (id == null) {
            id = generateRandomId();
            // commit stores the id synchronously, so the next call reads it back instead of
            // generating another.
            preferences.edit().putString("DeviceId", id).commit();
        }
        return id;
    }
}
