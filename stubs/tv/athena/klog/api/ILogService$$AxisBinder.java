// Stand-in for the log framework's generated service binder (tv.athena.klog.api.ILogService$$AxisBinder),
// which tv.athena.core.a.AxisCenter finds by name beside ILogService.
package tv.athena.klog.api;

import tv.athena.core.a.AxisBinder;
import tv.athena.klog.hide.writer.LogWriter;

public class ILogService$$AxisBinder implements AxisBinder<ILogService> {
    @Override
    public ILogService buildAxisPoint(Class<ILogService> clazz) {
        return LogWriter.SERVICE;
    }
}
