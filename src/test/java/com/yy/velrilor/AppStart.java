package com.yy.velrilor;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.commgr.ComMgrImpl;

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
        return ComMgrImpl.getInstance();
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
