// Stand-in for the log framework's settings (tv.athena.klog.api.ILogConfig): set each value, then
// apply() makes them current.
package tv.athena.klog.api;

public interface ILogConfig {
    ILogConfig logPath(String path);

    ILogConfig logLevel(int level);

    ILogConfig singleLogMaxSize(int bytes);

    ILogConfig processTag(String tag);

    ILogConfig logCacheMaxSiz(long bytes);

    ILogConfig publicKey(String key);

    void apply();
}
