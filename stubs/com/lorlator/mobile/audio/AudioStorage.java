// Stand-in for the media SDK's audio store (com.lorlator.mobile.audio.AudioStorage): values by
// key, kept in the app's preferences while AudioEnvironment holds a context, else for the process.
package com.lorlator.mobile.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class AudioStorage {
    private static final AudioStorage instance = new AudioStorage();
    private final Map<String, byte[]> memory = new HashMap<>();

    public static AudioStorage getInstance() {
        return instance;
    }

    public synchronized byte[] get(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return memory.get(key);
        }
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public synchronized void put(String key, byte[] value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memory.put(key, value);
        } else {
            prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AudioEnvironment.getContext();
        return context == null ? null : context.getSharedPreferences("yy_audio_storage", Context.MODE_PRIVATE);
    }
}
