package com.yy.a.velrilor.im.systemmessage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationSelectedEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.im.chat.ImChatActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend assistant: a user's request to be friends from the IM stand-in is listed with the
 * asker's nick and an agree button; agreeing makes the user a buddy (in the buddy list and its Room store) and opens the chat
 * with them.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendAssistActivityTest {

    @Test
    public void requestShownAndAccepted() throws Exception {
        final long me = 1001, asker = 3003;
        ComponentHost host = AppStart.start();
        List<ConversationSelectedEvent> stored = new CopyOnWriteArrayList<>();
        host.getComponentById(3, EventBus.class).subscribe(ConversationSelectedEvent.class, stored::add, true);
        AppStart.signInToIm(me);
        ImServer.getInstance().requestFriend(asker, me, "carol", "hello");
        waitFor(() -> !stored.isEmpty());
        assertFalse("the request is stored", stored.isEmpty());

        FriendAssistActivity screen = Robolectric.buildActivity(FriendAssistActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.ls_sys_message);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("who asked", screen.getString(R.string.str_other_invite, "carol"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_sid)).getText().toString());
        Button agree = list.getChildAt(0).findViewById(R.id.btn);
        assertEquals(View.VISIBLE, agree.getVisibility());

        GroupDao buddies = host.getComponentById(102, GroupDao.class);
        assertFalse(buddies.isGroupExists(asker));
        agree.performClick();
        UserDatabase users = Room.databaseBuilder(screen, UserDatabase.class, "user_" + Md5Utils.md5(me + ""))
                .allowMainThreadQueries().build();
        waitFor(() -> buddies.isGroupExists(asker) && users.getBuddyRepoDao().getAll().stream().anyMatch(b -> b.uid == asker));
        assertTrue("the asker is a buddy", buddies.isGroupExists(asker));
        assertTrue("and in the buddy store", users.getBuddyRepoDao().getAll().stream().anyMatch(b -> b.uid == asker));
        users.close();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(asker, chat.getLongExtra(ImChatActivity.BUDDY_ID, 0));
    }

    /** A delete asked by a long press removes that request, though a newer one came in meanwhile. */
    @Test
    public void shiftedListDeletesThePressedRequest() throws Exception {
        final long me = 1001, first = 5005, second = 6006;
        AppStart.start();
        AppStart.signInToIm(me);
        FriendAssistActivity screen = Robolectric.buildActivity(FriendAssistActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.ls_sys_message);
        String carol = screen.getString(R.string.str_other_invite, "carol");
        String dave = screen.getString(R.string.str_other_invite, "dave");
        ImServer.getInstance().requestFriend(first, me, "carol", "hello");
        waitFor(() -> row(list, carol) >= 0);
        int pressed = row(list, carol);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pressed), pressed, list.getItemIdAtPosition(pressed));
        // the newer request is listed first
        ImServer.getInstance().requestFriend(second, me, "dave", "hi");
        waitFor(() -> row(list, dave) >= 0);

        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                f.getView().findViewById(R.id.tv_positive).performClick();
            }
        }
        waitFor(() -> row(list, carol) < 0);
        assertEquals("the pressed request is deleted", -1, row(list, carol));
        assertTrue("the newer one stays", row(list, dave) >= 0);
    }

    /** The position of the row showing text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_sid)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
