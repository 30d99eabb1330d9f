package com.yy.a.velrilor.channel.channelbase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevik.stub.SignalServer;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mimi room: a line typed into its input is shown; its anchor can be followed. */
@RunWith(RobolectricTestRunner.class)
public class MimiRoomTest {

    /** Whether a text (not an input) under view holds text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lineTypedIsShownInTheRoom() throws InterruptedException {
        SignalServer.getInstance().setTemplate(10044, 268435466);
        ChannelActivity activity = GiftPanelTest.enter(10044);
        AppStart.waitFor(() -> activity.findViewById(R.id.btn_comment) != null);
        activity.findViewById(R.id.btn_comment).performClick();
        ((EditText) activity.findViewById(R.id.et_input)).setText("hello mimi");
        activity.findViewById(R.id.btn_send).performClick();
        View root = activity.getWindow().getDecorView();
        AppStart.waitFor(() -> shows(root, "hello mimi"));
        assertTrue(shows(root, "hello mimi"));
    }

    /** The Mimi room's anchor (first on the mic), followed from the anchor area, shows as followed. */
    @Test
    public void anchorFollowedIsShown() throws InterruptedException {
        SignalServer.getInstance().setTemplate(10046, 268435466);
        SignalServer.getInstance().setMic(10046, 605L);
        ChannelActivity activity = GiftPanelTest.enter(10046);
        AppStart.waitFor(() -> activity.findViewById(R.id.button_follow_left_anchor) != null);
        CheckedTextView follow = activity.findViewById(R.id.button_follow_left_anchor);
        AppStart.waitFor(() -> activity.getString(R.string.follow).contentEquals(follow.getText()));
        follow.performClick();
        AppStart.waitFor(follow::isChecked);
        assertEquals(activity.getString(R.string.followed), follow.getText().toString());
    }
}
