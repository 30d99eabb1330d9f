package com.yy.a.velrilor.teenagermode;

import android.widget.TextView;

import com.yy.a.velrilor.widget.SeparatedEditText;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Opening teenager mode: the button leads to setting a four-digit password, the same password
 * confirmed opens the mode and the screen returns to the main page showing it open.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {

    @Test
    public void setAndConfirmPasswordOpensTheMode() throws Exception {
        AppStart.start();
        YZTeenagerModeManagerActivity activity = Robolectric.buildActivity(YZTeenagerModeManagerActivity.class).setup().get();
        assertFalse(TeenagerModeCore.INSTANCE.isTeenagerModeOpen());

        activity.findViewById(R.id.tv_button_open_or_close_teenager_mode).performClick();
        ShadowLooper.idleMainLooper();
        ((SeparatedEditText) activity.findViewById(R.id.et_teenager_password)).setText("1234");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(TeenagerModePasswordMode.CONFIRM_PASSWORD.name()) != null);
        ((SeparatedEditText) activity.findViewById(R.id.et_teenager_password)).setText("1234");

        waitFor(TeenagerModeCore.INSTANCE::isTeenagerModeOpen);
        assertTrue(TeenagerModeCore.INSTANCE.isTeenagerModeOpen());
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_teenager_mode_status)).getText().toString());
    }

    /** After a rotation the screen holds its one main fragment, not a second one over it. */
    @Test
    public void recreatedScreenKeepsOneMainFragment() throws Exception {
        AppStart.start();
        ActivityController<YZTeenagerModeManagerActivity> controller = Robolectric.buildActivity(YZTeenagerModeManagerActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
