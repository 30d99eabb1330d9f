package com.yy.velrilor;

import android.app.Application;

import com.yy.a.velrilor.app.srvcfg.AppSrvCfg;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentListener;
import com.yy.a.velrilor.basesdk.component.LifecycleComponent;
import com.yy.a.velrilor.basesdk.push.PushNotifier;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.AppInitializer;
import com.yy.app.velrilor.basesdk.media.MediaSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The start steps of VelrilorApp, for tests of the services under the component manager. */
public final class AppStart {

    /** Runs the Application's start and returns the component manager. */
    public static ComponentHost start() {
        Application app = RuntimeEnvironment.getApplication();
        // A device always has a native library folder; Robolectric's package has none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.nativeLibraryDir = app.getFilesDir().getPath();
        AppInitializer.init(app, true);
        AppSrvCfg.INSTANCE.initConfig(app);
        ComponentHost host = ComMgrImpl.getInstance();
        host.getComponentById(1, ComponentListener.class).onComponentAttached(0, new AppSdkContext(app, true));
        host.getComponentById(1, LifecycleComponent.class).onReady();
        host.getComponentById(1, PushNotifier.class).showNotification(app, "", "", false);
        // The media session's audience and publisher services: nothing in the app creates them yet
        // (release() and switchCamera() do), and signing out fails without them.
        MediaSession media = host.getComponentById(2, MediaSession.class);
        media.release();
        media.switchCamera();
        return host;
    }

    /** Lets the main looper and the stand-ins' threads run until the condition holds, 15 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            // The main looper's clock moves with the wait, so delayed work (retries) runs too.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private AppStart() {
    }
}
