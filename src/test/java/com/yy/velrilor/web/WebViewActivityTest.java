package com.yy.velrilor.web;

import android.content.Intent;
import android.webkit.WebView;

import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening a web page with a title from the home page loads that page and shows the title. */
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
}
