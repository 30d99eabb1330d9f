package com.yy.a.velrilor.im.messagelist;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertTrue;

/** The Message tab of the main page lists the conversation of a line a buddy sent after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    /** A row on screen for the peer's session, its line shown. */
    private static boolean lists(ListView list, long peer, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            TextView line = list.getChildAt(i).findViewById(R.id.tv_sid);
            if (item instanceof ImChatSessionItem && ((ImChatSessionItem) item).getPeerUid() == peer
                    && line.getText().toString().endsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lineFromBuddyListsItsConversation() throws Exception {
        final long me = 1001, peer = 2002;
        ImServer.getInstance().addBuddy(me, peer);
        AppStart.start();
        AppStart.signInToIm(me);
        ImServer.getInstance().sendMessage(peer, me, "hi alice");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("start_tab", 1);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        MessageListFragment tab = (MessageListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MessageFragment").getChildFragmentManager().getFragments().get(0);
        ListView list = tab.getView().findViewById(R.id.listView);
        waitFor(() -> lists(list, peer, "hi alice"));
        assertTrue("the buddy's conversation is listed", lists(list, peer, "hi alice"));
    }
}
