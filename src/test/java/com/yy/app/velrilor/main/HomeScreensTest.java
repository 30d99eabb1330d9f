package com.yy.app.velrilor.main;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's bell shows the follow list, and a channel number searched enters that channel. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** The home page, the privacy consent given before (as its dialog stores it). */
    private static MainPageActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).putBoolean2(
                "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), true);
        return Robolectric.buildActivity(MainPageActivity.class).setup().get();
    }

    @Test
    public void bellShowsTheFollowListWithItsHint() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");
        MainPageActivity main = home();
        main.onActionIconClick(main.findViewById(R.id.ll_action_bar_icon_bell));
        ShadowLooper.idleMainLooper();
        assertTrue(main.liveFollowPopup.isPopupShowing());
        TextView hint = (TextView) main.liveFollowPopup.findViewById(R.id.tv_empty);
        assertEquals(main.getString(R.string.go_to_live_room_to_follow), hint.getText().toString());
        main.finish();
    }

    @Test
    public void channelNumberSearchedEntersTheChannel() throws Exception {
        AppStart.start();
        MainPageActivity main = home();
        main.onActionIconClick(main.findViewById(R.id.ll_search_channel));
        ShadowLooper.idleMainLooper();
        EditText query = main.findViewById(R.id.tv_pk_style_search_view_src_text);
        query.setText("10001");
        // The keyboard's action key.
        query.onEditorAction(query.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        Intent room = shadowOf(main).getNextStartedActivity();
        main.finish();
        assertEquals(10001, room.getLongExtra("channel_id", 0));
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, room).setup().get();
        AppStart.waitFor(() -> channel.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        assertTrue(channel.getSupportFragmentManager().findFragmentById(R.id.fl_container).isAdded());
    }
}
