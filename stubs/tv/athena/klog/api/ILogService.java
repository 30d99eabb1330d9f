// Stand-in for the log framework's service (tv.athena.klog.api.ILogService), found through
// tv.athena.core.a.Axis.
package tv.athena.klog.api;

public interface ILogService {
    ILogConfig config();

    /** Writes out buffered lines; the callback tells whether that worked. */
    void flush(IKLogFlush callback);
}
