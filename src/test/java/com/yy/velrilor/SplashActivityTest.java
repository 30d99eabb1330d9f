package com.yy.velrilor;

import android.content.Intent;
import android.view.View;

import android.support.v4.view.ViewPager;

import com.yy.a.velrilor.activity.PKSplashActivity;
import com.yy.app.velrilor.main.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the first start shows the guide; a tap on its last page opens the main page's
 * first tab, and later starts go there directly.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartShowsTheGuideThenTheMainPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(guide.guideImages.length - 1, false);
        ShadowLooper.idleMainLooper();
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();
        assertTrue(guide.isFinishing());
        assertMainPage(shadowOf(guide).getNextStartedActivity());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertMainPage(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pkSplashCountdownOpensTheMainPageAndCloses() {
        PKSplashActivity splash = Robolectric.buildActivity(PKSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertMainPage(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private static void assertMainPage(Intent intent) {
        assertEquals(MainPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("start_tab", -1));
    }
}
