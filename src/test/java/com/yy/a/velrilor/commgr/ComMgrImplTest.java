package com.yy.a.velrilor.commgr;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentListener;
import com.yy.a.velrilor.basesdk.component.LifecycleComponent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.velrilor.AppSdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The start: component 0 attached, then onReady loads the entries of ComponentLoader into the host. */
@RunWith(RobolectricTestRunner.class)
public class ComMgrImplTest {

    @Test
    public void readyLoadsTheComponentsAndServesThemById() {
        ComponentHost host = ComMgrImpl.getInstance();
        AppSdkContext context = new AppSdkContext(RuntimeEnvironment.getApplication(), true);
        host.getComponentById(1, ComponentListener.class).onComponentAttached(0, context);

        host.getComponentById(1, LifecycleComponent.class).onReady();

        assertSame(context, host.getComponentById(0, SdkContext.class));
        assertNotNull(host.getComponentById(0, AppConfig.class).getBaseUrl());
        assertNotNull(host.getComponentById(2, LoginApi.class));
        assertNotNull(host.getComponentById(3, EventBus.class));
        for (int id : new int[]{5, 100, 101, 103, 104}) {
            assertNotNull("component " + id, host.getComponentById(id, Component.class));
        }
    }
}
