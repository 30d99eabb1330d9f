package com.yy.app.velrilor.im.groupchat;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.im.stub.ImServer;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The group chat screen: a typed line sent with the send button shows, then another member's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for the list above the input bar
public class ForumChatActivityTest {

    private static boolean shows(ListView list, long sender, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object m = adapter.getItem(i);
            if (m instanceof ImGroupMsgInfo && ((ImGroupMsgInfo) m).sendUid == sender
                    && text.equals(((ImGroupMsgInfo) m).msgText)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sentLineAndAnswerShowInTheList() throws Exception {
        final long me = 1001, bob = 2002, group = 77;
        ImServer.getInstance().addGroupMember((int) group, me);
        ImServer.getInstance().addGroupMember((int) group, bob);
        AppStart.start();
        AppStart.signInToIm(me);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // sends are throttled to one per 1.5 s since boot

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumChatActivity.class)
                .putExtra("FORUM_ID", group).putExtra("FOLDER_ID", group);
        ForumChatActivity screen = Robolectric.buildActivity(ForumChatActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_message);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the group's info, which sending waits for
        EditText input = screen.findViewById(R.id.et_input);
        input.setText("hi group");
        screen.findViewById(R.id.btn_send).performClick();

        waitFor(() -> shows(list, me, "hi group") && shows(list, bob, "hi group"));
        assertTrue("my line shows", shows(list, me, "hi group"));
        assertTrue("the member's answer shows", shows(list, bob, "hi group"));
    }

    /** A draft typed, then cleared back before the next pause, is not kept. */
    @Test
    public void clearedDraftIsNotKept() throws Exception {
        final long group = 78;
        AppStart.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumChatActivity.class)
                .putExtra("FORUM_ID", group).putExtra("FOLDER_ID", group);
        ActivityController<ForumChatActivity> screen = Robolectric.buildActivity(ForumChatActivity.class, intent).setup();
        EditText input = screen.get().findViewById(R.id.et_input);
        input.setText("later");
        screen.pause().resume();
        input.setText("");
        screen.pause();
        assertNull(ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class).getSessionNameOf(group, group));
    }
}
