package com.yy.a.velrilor.findanchor;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find-anchor: the recommended anchors (Luna, then Kai, in channels 60001, 60002) show with their
 * follower count; a dislike swipes to the next and accept enters that anchor's room.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAnchorActivityTest {

    @Test
    public void listShowsSwipesAndEntersTheAnchorsRoom() throws Exception {
        AppStart.start();
        // The privacy consent was given before, as its dialog stores it.
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).putBoolean2(
                "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), true);

        FindAnchorActivity activity = Robolectric.buildActivity(FindAnchorActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.text_anchor_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Luna", name.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_visitor_num)).getText().toString().contains("人"));

        activity.findViewById(R.id.iv_find_anchor_cancel).performClick();
        assertEquals("Kai", name.getText().toString());

        // Taps are debounced until the main looper runs.
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.iv_find_anchor_accept).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(60002, room.getLongExtra("channel_id", 0));
    }
}
