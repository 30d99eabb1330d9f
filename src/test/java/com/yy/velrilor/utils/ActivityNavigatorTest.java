package com.yy.velrilor.utils;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.teenagermode.TeenagerModeNotifyDialog;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.main.PrivacyPolicyBeforeChannelDialog;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a live room from the home page: the first entry asks for the privacy consent, then shows
 * the teenager-mode tip, whose confirm opens the room; later entries open it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    private static <T extends DialogFragment> T shown(MainPageActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void assertRoom(Intent intent, long sid) {
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sid, intent.getLongExtra("channel_id", 0));
        assertEquals(sid, intent.getLongExtra("channel_sid", 0));
    }

    @Test
    public void firstEntryAsksConsentAndShowsTheTipThenOpensTheRoom() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();

        ActivityNavigator.start(main, 10001, 10001, 0);
        PrivacyPolicyBeforeChannelDialog consent = shown(main, PrivacyPolicyBeforeChannelDialog.class);
        assertNotNull("privacy consent asked", consent);
        assertNull(shadowOf(main).getNextStartedActivity());
        consent.getView().findViewById(R.id.tv_button_agree_privacy_policy).performClick();

        TeenagerModeNotifyDialog tip = shown(main, TeenagerModeNotifyDialog.class);
        assertNotNull("teenager-mode tip shown", tip);
        tip.getView().findViewById(R.id.tv_confirm_button).performClick();
        assertRoom(shadowOf(main).getNextStartedActivity(), 10001);

        ActivityNavigator.start(main, 10002, 10002, 0);
        assertRoom(shadowOf(main).getNextStartedActivity(), 10002);
    }
}
