package com.bratevik.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the SDK's native libraries once each. A library that can't be found throws
 * UnsatisfiedLinkError to the caller.
 */
public class NativeLoader {
    private static final Set<String> sLoaded = new HashSet<>();

    public static synchronized void loadLibrary(String name) {
        if (sLoaded.contains(name)) {
            return;
        }
        System.loadLibrary(name);
        sLoaded.add(name);
        Logger.info("NativeLoader", "loaded " + name);
    }
}
