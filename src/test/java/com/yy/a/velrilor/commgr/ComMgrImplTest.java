package com.yy.a.velrilor.commgr;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.velrilor.AppSdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start (the manifest's VelrilorApp, which Robolectric creates before the test): component 0
 * attached, then onReady loads the entries of ComponentLoader into the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ComMgrImplTest {

    @Test
    public void appStartLoadsTheComponentsAndServesThemById() {
        ComponentHost host = ComMgrImpl.getInstance();

        assertTrue(host.getComponentById(0, SdkContext.class) instanceof AppSdkContext);
        assertNotNull(host.getComponentById(0, AppConfig.class).getBaseUrl());
        assertNotNull(host.getComponentById(2, LoginApi.class));
        assertNotNull(host.getComponentById(3, EventBus.class));
        for (int id : new int[]{5, 6, 7, 8, 100, 101, 102, 103, 104, 106}) {
            assertNotNull("component " + id, host.getComponentById(id, Component.class));
        }
    }
}
