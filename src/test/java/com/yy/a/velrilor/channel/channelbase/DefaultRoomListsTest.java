package com.yy.a.velrilor.channel.channelbase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The default room's lists: its audience and its sub-channels. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRoomListsTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The audience tab asks the channel for its users and shows the signed-in user who joined it. */
    @Test
    public void audienceTabShowsTheUserInTheChannel() throws InterruptedException {
        AppStart.start();
        AppStart.signIn("dave");
        ChannelActivity activity = ChannelActivityTest.start(10007);
        AppStart.waitFor(() -> activity.findViewById(R.id.lv_audience) != null);
        ((ViewPager) activity.findViewById(R.id.vp_function)).setCurrentItem(3);
        View audience = activity.findViewById(R.id.lv_audience);
        AppStart.waitFor(() -> shows(audience, "dave"));
        assertTrue(shows(audience, "dave"));
    }

    /** The sub-channel list shows the channel's sub-channels; the one picked is joined. */
    @Test
    public void pickedSubChannelIsJoined() throws InterruptedException {
        AppStart.start();
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).putBoolean2(
                "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), true);
        SignalServer.getInstance().setSubChannels(10008, 10081, 10082);
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        ChannelActivityTest.start(10008);
        AppStart.waitFor(() -> channel.getSubChannelTree() != null);
        SubChannelListActivity list = Robolectric.buildActivity(SubChannelListActivity.class).setup().get();
        ExpandableListView view = list.findViewById(R.id.list);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals("the channel and its two sub-channels", 3, adapter.getGroupCount());
        int picked = adapter.getGroupId(1) == 10082 ? 1 : 2;
        assertEquals(10082, adapter.getGroupId(picked));
        view.performItemClick(null, picked, adapter.getGroupId(picked));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(10082, next.getLongExtra("channel_sid", 0));
        Robolectric.buildActivity(ChannelActivity.class, next).setup();
        AppStart.waitFor(() -> channel.getSid() == 10082 && channel.getChannelInfo() != null);
        assertEquals(10008, channel.getChannelId());
        assertEquals(10082, channel.getSid());
        assertEquals(10082, channel.getChannelInfo().currentSubSid);
    }
}
