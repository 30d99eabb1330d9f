package com.yy.velrilor.im.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 1:1 chat screen: a typed line sent with the send button shows in the list, then the peer's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for the list above the input bar
public class ImChatActivityTest {

    private static boolean shows(Im1v1ChatAdapter adapter, long sender, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Im1v1MsgInfo m = adapter.getItem(i);
            if (m.sendUid == sender && text.equals(m.msgText)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sentLineAndAnswerShowInTheList() throws Exception {
        final long me = 1001, peer = 2002;
        ImServer.getInstance().addBuddy(me, peer);
        AppStart.start();
        ImCallback im = AppStart.signInToIm(me);
        assertTrue(im.isSelf());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // sends are throttled to one per 1.5 s since boot

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImChatActivity.class)
                .putExtra(ImChatActivity.BUDDY_ID, peer);
        ImChatActivity activity = Robolectric.buildActivity(ImChatActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.message_list);
        Im1v1ChatAdapter adapter = (Im1v1ChatAdapter) list.getAdapter();

        EditText input = activity.findViewById(R.id.et_input);
        input.setText("hello bob");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue("the input is cleared", input.getText().length() == 0);

        waitFor(() -> shows(adapter, me, "hello bob") && shows(adapter, peer, "hello bob"));
        assertTrue("my line shows", shows(adapter, me, "hello bob"));
        assertTrue("the peer's answer shows", shows(adapter, peer, "hello bob"));
        // both rows are on screen, the answer without a send spinner
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("hello bob", ((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.pb_sending).getVisibility());
    }

    @Test
    public void lineFromOverAYearAgoIsNotTimedYesterday() {
        // a year and a day ago: one day-of-year back, but in the previous year
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -1);
        then.add(Calendar.DATE, -1);
        String text = TimeUtils.formatDateTime(RuntimeEnvironment.getApplication(), then.getTimeInMillis(), false, false);
        String yesterday = RuntimeEnvironment.getApplication().getString(com.yy.a.velrilor.frameworks.R.string.str_yesterday);
        assertFalse(text, text.startsWith(yesterday));
    }
}
