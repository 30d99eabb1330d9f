package com.yy.velrilor;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.velrilor.call.AstrolabeCallMainActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.mine.activity.SettingActivity;
import com.yy.a.velrilor.teenagermode.TeenagerModeNotifyDialog;
import com.yy.a.velrilor.widget.HorizontalScrollableViewPager;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.main.PrivacyPolicyBeforeChannelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: each control touched is shown,
 * has a size, lies on the screen and is the view the touch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void eachWayInFromTheStartIsReachedByTouch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(guide.guideImages.length - 1, false);
        step();
        touch(pager.getChildAt(pager.getChildCount() - 1));
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, home).setup().get();
        step();
        RecyclerView lives = main.findViewById(R.id.rv_live);
        touch(lives.findViewById(R.id.iv_thumb1));
        PrivacyPolicyBeforeChannelDialog consent = shown(main, PrivacyPolicyBeforeChannelDialog.class);
        touch(consent.getView().findViewById(R.id.tv_button_agree_privacy_policy));
        TeenagerModeNotifyDialog tip = shown(main, TeenagerModeNotifyDialog.class);
        touch(tip.getView().findViewById(R.id.tv_confirm_button));
        assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        touch(main.findViewById(R.id.tv_action_tab2));
        assertEquals(1, ((HorizontalScrollableViewPager) main.findViewById(R.id.live_pager)).getCurrentItem());

        touch(main.findViewById(R.id.txt_message));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        touch(main.findViewById(R.id.txt_call));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(AstrolabeCallMainActivity.class.getName(), call.getComponent().getClassName());
        touch(main.findViewById(R.id.txt_mine));
        touch(main.findViewById(R.id.tv_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once the banner flips (after 5 s of looper time) the looper never idles: the main page
        // is finished before the next screens are set up.
        main.finish();

        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        step();
        touch(signIn.findViewById(R.id.et_account));
        touch(signIn.findViewById(R.id.tv_login));
        signIn.finish();
        AstrolabeCallMainActivity callMain = Robolectric.buildActivity(AstrolabeCallMainActivity.class, call).setup().get();
        step();
        touch(callMain.findViewById(R.id.button_start_match));
        touch(callMain.findViewById(R.id.button_close));
        assertTrue(callMain.isFinishing());
    }

    /** Runs the main looper for a short while (the main page's banner keeps re-posting its flip). */
    private static void step() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        step();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Touches the middle of view as a finger does, after checking it can be seen and reached. */
    private static void touch(View view) throws Exception {
        assertNotNull(view);
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + " on the screen at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View reached = root;
        for (Object target; reached instanceof ViewGroup && (target = FIRST_TOUCH_TARGET.get(reached)) != null; ) {
            reached = (View) TOUCH_TARGET_CHILD.get(target);
        }
        boolean inside = false;
        for (Object p = reached; p instanceof View; p = ((View) p).getParent()) {
            inside |= p == view;
        }
        assertTrue(name + " reached by the touch, not " + reached, inside);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        step();
    }

    private static final Field FIRST_TOUCH_TARGET;
    private static final Field TOUCH_TARGET_CHILD;

    static {
        try {
            FIRST_TOUCH_TARGET = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            FIRST_TOUCH_TARGET.setAccessible(true);
            TOUCH_TARGET_CHILD = Class.forName("android.view.ViewGroup$TouchTarget").getDeclaredField("child");
            TOUCH_TARGET_CHILD.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
