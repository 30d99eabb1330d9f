// Stand-in for the utility library's debug switch (tv.athena.util.DebugConfig); tv.athena.util.t sets
// it from the app's debuggable flag.
package tv.athena.util;

public final class DebugConfig {
    public static volatile boolean isDebug;

    private DebugConfig() {
    }
}
