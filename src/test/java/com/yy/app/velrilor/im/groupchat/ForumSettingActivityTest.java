package com.yy.app.velrilor.im.groupchat;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.im.stub.ImServer;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.im.group.GroupListFragment;
import com.yy.app.velrilor.im.group.GroupManagerImpl;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.widget.dialog.SingleChoiceDialog;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Group settings: a group of mine, named by the Message tab's group list (which asks for the
 * properties of unnamed groups), shows its name and member count from the IM stand-in, and my
 * card's nickname there from the group's member answer; a folder of a group shows its own member
 * count; a message mode picked in the chooser is
 * shown at once and, sent to the IM stand-in, again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSettingActivityTest {

    private static boolean lists(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheGroupsNameAndMembers() throws Exception {
        final long me = 1001;
        final int group = 90;
        ImServer.getInstance().addGroupMember(group, 2002);
        ImServer.getInstance().addGroupMember(group, me, "fan one");
        ImServer.getInstance().addGroupMember(group, 3003);
        ImServer.getInstance().setGroupName(group, "fans");
        AppStart.start();
        AppStart.signInToIm(me);

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("start_tab", 1);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, tab).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        Fragment groups = main.getSupportFragmentManager().findFragmentByTag("MessageFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupListFragment).findFirst().get();
        RecyclerView list = groups.getView().findViewById(R.id.im_group_list);
        waitFor(() -> lists(list, "fans"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSettingActivity.class)
                .putExtra("FORUM_ID", (long) group).putExtra("FOLDER_ID", (long) group);
        ForumSettingActivity screen = Robolectric.buildActivity(ForumSettingActivity.class, intent).setup().get();
        assertEquals("fans", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        TextView myCard = screen.findViewById(R.id.tv_title);
        waitFor(() -> "fan one".contentEquals(myCard.getText()));
        assertEquals("my card in the group", "fan one", myCard.getText().toString());
        assertEquals(String.format(screen.getString(R.string.forum_number), 3),
                ((TextView) screen.findViewById(R.id.tv_forum_number)).getText().toString());
    }

    /** A folder of a group, known with its own member count, shows that count, not the group's. */
    @Test
    public void aFolderShowsItsOwnMemberCount() throws Exception {
        AppStart.start();
        AppStart.signInToIm(1001);
        GroupInfo forum = new GroupInfo();
        forum.groupId = 92;
        forum.subGroupId = 92;
        forum.memberCount = 3;
        GroupInfo folder = new GroupInfo();
        folder.groupId = 92;
        folder.subGroupId = 7;
        folder.memberCount = 2;
        GroupManagerImpl groups = (GroupManagerImpl) ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        // the groups the server answered, kept as the group worker keeps them (off the main thread)
        Thread load = new Thread(() -> groups.onGroupsLoaded(new ArrayList<>(Arrays.asList(forum, folder)), 1));
        load.start();
        load.join();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSettingActivity.class)
                .putExtra("FORUM_ID", 92L).putExtra("FOLDER_ID", 7L);
        ForumSettingActivity screen = Robolectric.buildActivity(ForumSettingActivity.class, intent).setup().get();
        assertEquals(String.format(screen.getString(R.string.forum_number), 2),
                ((TextView) screen.findViewById(R.id.tv_forum_number)).getText().toString());
    }

    @Test
    public void messageModeChosenIsSentAndShownOnReopen() throws Exception {
        final int group = 91;
        ImServer.getInstance().addGroupMember(group, 1001, "me");
        AppStart.start();
        AppStart.signInToIm(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSettingActivity.class)
                .putExtra("FORUM_ID", (long) group).putExtra("FOLDER_ID", (long) group);
        ForumSettingActivity screen = Robolectric.buildActivity(ForumSettingActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_message_setting).performClick();
        ShadowLooper.idleMainLooper();
        SingleChoiceDialog chooser = (SingleChoiceDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleChoiceDialog).findFirst().get();
        ListView modes = chooser.getDialog().findViewById(R.id.lv_menus);
        String sum = screen.getString(R.string.forum_setting_show_number_only);
        modes.performItemClick(null, 1, 1);
        assertEquals(sum, ((TextView) screen.findViewById(R.id.tv_message_setting)).getText().toString());

        ForumSettingActivity again = Robolectric.buildActivity(ForumSettingActivity.class, intent).setup().get();
        TextView mode = again.findViewById(R.id.tv_message_setting);
        waitFor(() -> sum.contentEquals(mode.getText()));
    }
}
