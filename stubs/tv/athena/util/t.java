// Stand-in for the utility library's runtime facts (tv.athena.util.t), as AppInitializer sets them:
// t.g.a(context).b(packageName).a(processName).a(debuggable).b(isMainProcess). The debuggable flag
// also sets DebugConfig.isDebug.
package tv.athena.util;

import android.content.Context;

public final class t {

    /** Process name. */
    public static volatile String a;
    /** Package name. */
    public static volatile String b;
    public static volatile Context c;
    public static volatile boolean d;
    public static volatile boolean e;

    public static final t g = new t();

    private t() {
    }

    public t a(Context context) {
        c = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public t b(String packageName) {
        b = packageName;
        return this;
    }

    public t a(String processName) {
        a = processName;
        return this;
    }

    public t a(boolean debuggable) {
        d = debuggable;
        DebugConfig.isDebug = debuggable;
        return this;
    }

    public t b(boolean mainProcess) {
        e = mainProcess;
        return this;
    }
}
