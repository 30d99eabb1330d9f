package com.bratevik.stub;

import com.bratevik.utils.NativeLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The signal SDK's native libraries are stood in for by SignalServer (through ShadowLorlaTor):
 * loading one of them succeeds; any other library is still missing.
 */
@Implements(NativeLoader.class)
public class ShadowNativeLoader {
    private static final Set<String> STOOD_IN = new HashSet<>(Arrays.asList(
            "gnustl_shared", "crypto.1.1", "ssl.1.1", "protocomm", "signalsdk"));

    @Implementation
    protected static void loadLibrary(String name) {
        if (!STOOD_IN.contains(name)) {
            throw new UnsatisfiedLinkError("no " + name + " in java.library.path");
        }
    }
}
