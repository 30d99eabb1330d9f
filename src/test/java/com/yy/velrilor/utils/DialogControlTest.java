package com.yy.velrilor.utils;

import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.velrilor.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * DialogControl with a resumed app activity: a dialog shows, a second one replaces it; while the
 * activity is paused neither DialogControl nor the activity's ShowGuard lets a dialog show, and
 * dismiss waits for the next resume.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogControlTest {

    private static ConfirmDialog notice(String text) {
        return new ConfirmDialog.Builder().setMessage(text).build(ConfirmDialog.class);
    }

    @Test
    public void showsWhileResumedReplacesAndRefusesWhilePaused() {
        AppStart.start();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        DialogControl control = DialogControl.INSTANCE;
        assertSame(activity, control.getActiveActivity());

        ConfirmDialog first = notice("first");
        control.show(first);
        ShadowLooper.idleMainLooper();
        assertTrue(first.isShowing());
        assertTrue(first.isAdded());

        ConfirmDialog second = notice("second");
        control.show(second);
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());
        assertTrue(second.isAdded());
        assertFalse(first.isShowing());
        assertFalse(first.isAdded());

        controller.pause();
        ConfirmDialog third = notice("third");
        control.show(third);
        third.show(activity);
        ShadowLooper.idleMainLooper();
        assertFalse(third.isShowing());
        assertFalse(third.isAdded());
        control.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());

        controller.resume();
        control.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        assertFalse(second.isAdded());
        controller.pause().stop().destroy();
    }
}
