// Stand-in for the media library's native loader (com.duowan.mobile.NativeLoader), which no registry
// serves: the engine's native libraries are replaced by Java stand-ins, so loading only records the
// name.
package com.duowan.mobile;

import java.util.HashSet;
import java.util.Set;

public class NativeLoader {
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void loadLibrary(String name) {
        loaded.add(name);
    }
}
