package com.yy.a.velrilor.channel.channelbase;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.channel.channeldefault.DefaultChannelTemplateUI;
import com.yy.a.velrilor.channel.channelpk.PkChannelTemplateUI;
import com.yy.a.velrilor.widget.input.CustomEditText;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.mimi.MimiChannelTemplateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live room joins its channel and shows the template the channel's record names. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /** Opens the room of channel sid as the home lists do. */
    public static ChannelActivity start(long sid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class);
        intent.putExtra("channel_id", sid);
        intent.putExtra("channel_sid", sid);
        intent.putExtra("channel_anchor_uid", 0L);
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }

    private static Fragment shown(ChannelActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void pkChannelShowsThePkTemplate() throws InterruptedException {
        AppStart.start();
        SignalServer.getInstance().setTemplate(10001, 33554465);
        ChannelActivity activity = start(10001);
        AppStart.waitFor(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof PkChannelTemplateUI);
        assertTrue(shown(activity).isAdded());
        assertFalse(activity.isFinishing());
    }

    /**
     * The phone is turned twice while a PK room asks for its PK mode: the screen turned away from
     * keeps no 5 s fallback, and the room shown goes on with its PK template.
     */
    @Test
    public void pkRoomTurnedWhileLoadingKeepsItsTemplate() throws InterruptedException {
        AppStart.start();
        SignalServer.getInstance().setTemplate(10006, 33554465);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class);
        intent.putExtra("channel_id", 10006L);
        intent.putExtra("channel_sid", 10006L);
        intent.putExtra("channel_anchor_uid", 0L);
        ActivityController<ChannelActivity> room = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        AppStart.waitFor(() -> shown(room.get()) != null);
        room.recreate();
        room.recreate();
        AppStart.waitFor(() -> shown(room.get()) != null);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(shown(room.get()) instanceof PkChannelTemplateUI);
        assertFalse(room.get().isFinishing());
    }

    @Test
    public void mimiChannelShowsTheMimiTemplate() throws InterruptedException {
        AppStart.start();
        SignalServer.getInstance().setTemplate(10004, 268435466);
        ChannelActivity activity = start(10004);
        AppStart.waitFor(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof MimiChannelTemplateUI);
        assertTrue(shown(activity).isAdded());
        assertFalse(activity.isFinishing());
    }

    /** Without a template the channel's record names none (0): the default template loads at once, its video idle. */
    @Test
    public void channelWithoutTemplateShowsTheDefaultTemplate() throws InterruptedException {
        AppStart.start();
        ChannelActivity activity = start(10002);
        AppStart.waitFor(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof DefaultChannelTemplateUI);
        assertTrue(shown(activity).isAdded());
        assertFalse(activity.isFinishing());
        // No stream plays in the channel: its video shows no loading.
        AppStart.waitFor(() -> activity.findViewById(R.id.pb_video_loading) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_video_loading).getVisibility());
    }

    private static boolean listShows(ListView list, String line) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (line.equals(((ChannelText) list.getAdapter().getItem(i)).text)) {
                return true;
            }
        }
        return false;
    }

    /** A line typed into the default room's input and sent comes back from the channel into the chat list. */
    @Test
    public void sentChatLineShowsInTheChatList() throws InterruptedException {
        AppStart.start();
        AppStart.signIn("alice");
        ChannelActivity activity = start(10003);
        AppStart.waitFor(() -> shown(activity) != null && activity.findViewById(R.id.lv_text) != null);
        ListView list = activity.findViewById(R.id.lv_text);
        CustomEditText input = activity.findViewById(R.id.et_input);
        input.setText("hello room");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("the input is cleared after sending", 0, input.getText().length());
        AppStart.waitFor(() -> listShows(list, "hello room"));
        assertTrue(listShows(list, "hello room"));
    }

    /** A line of spaces is refused with a toast and not sent: the next line sent comes back with no blank line before it. */
    @Test
    public void blankChatLineIsRefused() throws InterruptedException {
        AppStart.start();
        AppStart.signIn("alice");
        ChannelActivity activity = start(10005);
        AppStart.waitFor(() -> shown(activity) != null && activity.findViewById(R.id.lv_text) != null);
        ListView list = activity.findViewById(R.id.lv_text);
        CustomEditText input = activity.findViewById(R.id.et_input);
        input.setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.channel_send_text_empty), R.id.tv_toast));
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click guard take the next click
        input.setText("after the spaces");
        activity.findViewById(R.id.btn_send).performClick();
        AppStart.waitFor(() -> listShows(list, "after the spaces"));
        assertTrue(listShows(list, "after the spaces"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(((ChannelText) list.getAdapter().getItem(i)).text.trim().isEmpty());
        }
    }
}
