package com.yy.velrilor.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.yy.a.velrilor.web.CustomWebControl;
import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.a.velrilor.webgame.WebGameActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.udbauth.AuthSDK;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a web page with a title from the home page loads that page and shows the title; the web
 * game screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensThePageWithItsTitle() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();

        String url = "https://help.example/faq.html";
        ActivityNavigator.openWebViewWithTitle(main, url, "Help");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.content_webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("Help", web.getTitle().toString());
    }

    /** The room's game entry opens the web game screen, its loading animation running. */
    @Test
    public void webGameOpensWithItsLoadingAnimation() {
        ActivityNavigator.openWebGame(RuntimeEnvironment.getApplication(), "", 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ImageView loading = game.findViewById(R.id.web_view_loading);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
    }

    /** A share call with neither a link nor text copies nothing and shows no success toast. */
    @Test
    public void shareWithNothingToCopyLeavesTheClipboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://help.example/faq.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);

        web.new ShareCopyHandler().invoke("{}", null, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
    }

    /** The page's getTicket call hands the login ticket to the app's own pages only. */
    @Test
    public void bridgeTicketGoesOnlyToTheAppsOwnPages() throws InterruptedException {
        AppStart.signIn("10001");
        String ticket = AuthSDK.getTicket("YOUR_AUTH_APP_ID");
        assertFalse(ticket.isEmpty());
        CustomWebControl page = openPage("https://outside.test/page.html");
        WebViewActivity.YyVelriLorBridge bridge = (WebViewActivity.YyVelriLorBridge) shadowOf(page).getJavascriptInterface("yyliveworld");

        bridge.getTicket("onTicket");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onTicket('')", shadowOf(page).getLastLoadedUrl());

        page.loadUrl("https://help.example/faq.html");
        bridge.getTicket("onTicket");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:onTicket('" + ticket + "')", shadowOf(page).getLastLoadedUrl());
    }

    /** The web control's ticket command answers the app's own pages only; others get an empty ticket. */
    @Test
    public void ticketCommandAnswersOnlyTheAppsOwnPages() throws InterruptedException {
        AppStart.signIn("10001");
        CustomWebControl page = openPage("https://outside.test/page.html");

        page.dispatchCommand("cmd_getTicket", "onTicket");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"ticket\":\"\""));

        page.loadUrl("https://help.example/faq.html");
        page.dispatchCommand("cmd_getTicket", "onTicket");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"ticket\":\"" + AuthSDK.d() + "\""));
    }

    /** A ticket placeholder in the address is filled with the ticket only for the app's own hosts. */
    @Test
    public void ticketPlaceholderIsFilledOnlyForTheAppsOwnHosts() throws InterruptedException {
        AppStart.signIn("10001");
        CustomWebControl page = openPage("https://outside.test/page.html?${ticket}");
        assertEquals("https://outside.test/page.html?ticket=", shadowOf(page).getLastLoadedUrl());

        page.loadUrl("https://help.example/faq.html?${ticket}");
        assertEquals("https://help.example/faq.html?ticket=" + AuthSDK.d(), shadowOf(page).getLastLoadedUrl());
    }

    /** Opens the web screen on url and returns its web control. */
    private static CustomWebControl openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return web.findViewById(R.id.content_webView);
    }
}
