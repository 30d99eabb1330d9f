/*
 * Sets up app-wide services once at startup. It passes the context, package name, process name and
 * debug flag into the t builder chain. It configures the klog service with a log folder under the
 * app's files directory, a log level chosen by the debug flag, size limits and a key. Finally it
 * gives LogFiles the context, points HttpManager at the app's cache directory, and keeps a weak
 * reference that getContext reads.
 */
package com.yy.a.velrilor.frameworks;

import android.content.Context;

import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.logs.LogFiles;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.lang.ref.WeakReference;

import tv.athena.core.a.Axis;
import tv.athena.klog.api.ILogService;
import tv.athena.klog.api.LogLevel;
import tv.athena.util.p;
import tv.athena.util.t;

/**
 * @ClassName AppInitializer
 * @Description 初始化类
 */
public class AppInitializer {

     /**
      * Held weakly so the context can still be garbage-collected; getContext then returns null.
      */
     private static WeakReference<Context> contextRef;

    public static void init(Context context, boolean debugAble){
        String processName = p.a.a();

        // An empty process name is passed on as an empty string.
        t.g.a(context)
                .b(context.getPackageName())
                .a(CollectionUtils.isEmpty((CharSequence) processName) ? "" : processName)
                .a(debugAble)
                .b(CollectionUtils.equalsNullSafe(t.b, t.a));

        Axis.Companion.getService(ILogService.class)
                .config()
                .logPath(context.getFilesDir().getAbsolutePath() + "/yypk/logs")
                .logLevel(debugAble ? LogLevel.INSTANCE.getLEVEL_VERBOSE() : LogLevel.INSTANCE.getLEVEL_INFO())
                .singleLogMaxSize(8 * 1024 * 1024)
                .processTag(CollectionUtils.isEmpty((CharSequence) processName) ? "" : processName)
                .logCacheMaxSiz(100 * 1024 * 1024L)
                .publicKey("9f7af9d4f8e9210e5e9be21a56b8b4c7372612caeb494ba6abe9d58e4df816f448aa950ce3de9584d3592b8acafe2eeb8b63df9b1fd2df16eff80f08c38c0e3b")
                .apply();

        LogFiles.context = context;

        HttpManager.setCacheDir(context.getCacheDir().getAbsolutePath());

        contextRef = new WeakReference<>(context);
    }

    public static Context getContext() {
        // Null if init has not run yet or if the context has been collected.
        return contextRef != null ? contextRef.get() : null;
    }
}
