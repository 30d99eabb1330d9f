package com.yy.velrilor;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.login.LoginApi;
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

    /** Signs account in through the login component (2) and waits until it is signed in. */
    public static LoginApi signIn(String account) throws InterruptedException {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        login.login(account, "secret", 0);
        waitFor(login::isLoggedIn);
        return login;
    }

    /**
     * Signs uid in (a numeric account is its own uid) and waits for the IM login that the sign-in
     * starts; returns the IM component (102).
     */
    public static ImCallback signInToIm(long uid) throws InterruptedException {
        signIn(String.valueOf(uid));
        ImCallback im = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        waitFor(im::isSelf);
        return im;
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
