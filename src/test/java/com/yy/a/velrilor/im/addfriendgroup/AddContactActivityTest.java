package com.yy.a.velrilor.im.addfriendgroup;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.a.velrilor.widget.dialog.InputDialog;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding a friend: a user searched by uid is listed with an add button; adding asks with a
 * verification message and waits for the user; the user accepting makes them buddies (in the buddy
 * list and its Room store).
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void searchedUserAskedAndAccepting() throws Exception {
        final long me = 1001, bob = 2002;
        ComponentHost host = AppStart.start();
        AppStart.signInToIm(me);

        AddContactActivity screen = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        Fragment friends = screen.getSupportFragmentManager().getFragments().get(0);
        PkStyleSearchView search = friends.getView().findViewById(R.id.add_friend_group_search);
        search.setSearchViewText(String.valueOf(bob));
        search.findViewById(R.id.iv_pk_style_search_view_icon).performClick();
        ListView list = friends.getView().findViewById(R.id.lv_search_friend_group);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.search_acceptBtn).performClick();
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InputDialog));
        InputDialog verify = (InputDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InputDialog).findFirst().get();
        FrameLayout custom = verify.getView().findViewById(R.id.fl_custom_view);
        ((EditText) custom.getChildAt(0)).setText("hi, I'm 1001");
        verify.getView().findViewById(R.id.tv_positive).performClick();
        waitFor(() -> "成功添加好友,等待对方确认".equals(latestToast()));
        assertEquals("the request waits for bob", "成功添加好友,等待对方确认", latestToast());

        GroupDao buddies = host.getComponentById(102, GroupDao.class);
        assertFalse(buddies.isGroupExists(bob));
        ImServer.getInstance().acceptFriend(bob, me);
        UserDatabase users = Room.databaseBuilder(screen, UserDatabase.class, "user_" + Md5Utils.md5(me + ""))
                .allowMainThreadQueries().build();
        waitFor(() -> buddies.isGroupExists(bob) && users.getBuddyRepoDao().getAll().stream().anyMatch(b -> b.uid == bob));
        assertTrue("bob is a buddy", buddies.isGroupExists(bob));
        assertTrue("and in the buddy store", users.getBuddyRepoDao().getAll().stream().anyMatch(b -> b.uid == bob));
        users.close();
    }
}
