package com.yy.actmidwareui.javascript;

import android.app.Activity;

import com.yy.actmidwareui.javascript.module.devices.DeviceModule;
import com.yy.actmidwareui.ui.purewebview.YYActWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's script calls the app through the bridge of its web view and gets the answer back. */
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
}
