package com.yy.velrilor;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.media.MediaSession;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The started app's component manager, and waits on what its services do. */
public final class AppStart {

    /**
     * Returns the component manager of the started app (Robolectric creates the manifest's
     * VelrilorApp as TestVelrilorApp before each test).
     */
    public static ComponentHost start() {
        ComponentHost host = ComMgrImpl.getInstance();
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
