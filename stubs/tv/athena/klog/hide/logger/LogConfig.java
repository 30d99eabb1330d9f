// Stand-in for the log framework's settings holder (tv.athena.klog.hide.logger.LogConfig): the
// values given through ILogConfig take effect on apply(); the project's LogImpl and the writer read
// the applied ones.
package tv.athena.klog.hide.logger;

import tv.athena.klog.api.ILogConfig;
import tv.athena.klog.api.LogLevel;

public final class LogConfig implements ILogConfig {

    public static final LogConfig INSTANCE = new LogConfig();

    private static volatile int appliedLevel = LogLevel.INSTANCE.getLEVEL_VERBOSE();
    private static volatile String appliedPath;
    private static volatile int appliedSingleMax = 8 * 1024 * 1024;
    private static volatile String appliedTag = "";
    private static volatile long appliedCacheMax = 100L * 1024 * 1024;

    private int level = appliedLevel;
    private String path;
    private int singleMax = appliedSingleMax;
    private String tag = appliedTag;
    private long cacheMax = appliedCacheMax;
    private String key;

    private LogConfig() {
    }

    public static int logLevel() {
        return appliedLevel;
    }

    public static String logPath() {
        return appliedPath;
    }

    public static int singleLogMaxSize() {
        return appliedSingleMax;
    }

    public static String processTag() {
        return appliedTag;
    }

    public static long logCacheMaxSize() {
        return appliedCacheMax;
    }

    @Override
    public synchronized ILogConfig logPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public synchronized ILogConfig logLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public synchronized ILogConfig singleLogMaxSize(int bytes) {
        this.singleMax = bytes;
        return this;
    }

    @Override
    public synchronized ILogConfig processTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public synchronized ILogConfig logCacheMaxSiz(long bytes) {
        this.cacheMax = bytes;
        return this;
    }

    /** Kept with the settings; the stand-in writer writes plain text. */
    @Override
    public synchronized ILogConfig publicKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public synchronized void apply() {
        appliedLevel = level;
        appliedPath = path;
        appliedSingleMax = singleMax;
        appliedTag = tag == null ? "" : tag;
        appliedCacheMax = cacheMax;
    }
}
