package com.yy.velrilor;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.yy.a.velrilor.app.NotifyHelper;
import com.yy.a.velrilor.app.SingletonProvider;
import com.yy.a.velrilor.app.inst.AppInstance;
import com.yy.a.velrilor.app.srvcfg.AppSrvCfg;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentListener;
import com.yy.a.velrilor.basesdk.component.LifecycleComponent;
import com.yy.a.velrilor.basesdk.push.PushNotifier;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.AppInitializer;
import com.yy.a.velrilor.update.AppUpdateManager;
import com.yy.velrilor.utils.NotificationUtil;

/**
 * The application: sets up logs and HTTP, reads the server config, attaches component 0 to the
 * component manager, loads every component of ComponentLoader, then starts the sign-in, live-kit,
 * video, statistics and update SDKs and makes the notification channels.
 */
public class VelrilorApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppInstance.sInstanceCount++;
        AppInitializer.init(this, debug);
        AppSrvCfg.INSTANCE.initConfig(this);
        registerActivityLifecycleCallbacks(SingletonProvider.getActivityTracker());

        ComponentHost host = ComMgrImpl.getInstance();
        host.getComponentById(1, ComponentListener.class).onComponentAttached(0, new AppSdkContext(this, debug));
        host.getComponentById(1, LifecycleComponent.class).onReady();
        host.getComponentById(1, PushNotifier.class).showNotification(this, "", "", false);
        AppUpdateManager.instance.start();
        NotificationUtil.createNotificationChannels(this);

        new NotifyHelper(this);
    }
}
