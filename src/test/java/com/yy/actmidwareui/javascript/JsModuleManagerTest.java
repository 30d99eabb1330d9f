package com.yy.actmidwareui.javascript;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.ui.container.ActWebViewContainer;
import com.yy.actmidwareui.ui.controller.WebConfig;
import com.yy.actmidwareui.ui.purewebview.YYActWebView;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's script calls the app through the bridge of its web view and gets the answer back; an
 * act page's web container builds its page in its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JsModuleManagerTest {

    @Test
    public void scriptCallReachesTheModuleAndItsCallbackRunsInThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYActWebView webView = new YYActWebView(activity);
        JsModuleManager bridge = new JsModuleManager(webView);
        webView.attachBridge(bridge, "AndroidJSInterfaceV2");
        bridge.register(new DeviceModule(webView, null));

        String answer = bridge.invoke("device", "networkStatus", "", "onNetwork");

        assertTrue(answer, answer.matches("\"-?\\d+\""));
        assertEquals("javascript:onNetwork('" + answer + "')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void unknownModuleOrMethodAnswersCodeMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYActWebView webView = new YYActWebView(activity);
        JsModuleManager bridge = new JsModuleManager(webView);
        bridge.register(new DeviceModule(webView, null));

        assertTrue(bridge.invoke("nothing", "networkStatus", "", "").contains("-1"));
        assertTrue(bridge.invoke("device", "nothing", "", "").contains("-1"));
    }

    /** An act page bound in a web container is built in the container's screen and placed at its configured size. */
    @Test
    public void actContainerBuildsItsPageInItsScreenAtTheConfiguredSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActWebViewContainer container = new ActWebViewContainer(activity, null);
        WebConfig config = new WebConfig("https://act.example/page.html", "act", "Act", 1000);
        config.width = 120;
        config.height = 80;
        RelativeLayout parent = new RelativeLayout(activity);

        container.bindAct(config, true);
        container.attachTo(parent);

        View page = container.getView();
        assertSame(activity, page.getContext());
        assertSame(parent, page.getParent());
        assertEquals(ScreenUtils.dpToPx(activity, 120), page.getLayoutParams().width);
        assertEquals(ScreenUtils.dpToPx(activity, 80), page.getLayoutParams().height);
    }
}
