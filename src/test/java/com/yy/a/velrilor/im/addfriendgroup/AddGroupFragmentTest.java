package com.yy.a.velrilor.im.addfriendgroup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Finding and joining a group: a group searched by id on the add-contact screen's group tab is
 * listed with a join button; joining makes me a member, and the group is then in my groups and
 * its row shows it joined; a group that takes no one refuses at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGroupFragmentTest {

    private ComponentHost host;

    /** Signs me in, opens the group tab and searches the group; its listed row. */
    private View searchGroup(long me, int group) throws Exception {
        host = AppStart.start();
        AppStart.signInToIm(me);

        AddContactActivity screen = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        Fragment groups = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddGroupFragment).findFirst().get();
        PkStyleSearchView search = groups.getView().findViewById(R.id.add_friend_group_search);
        search.setSearchViewText(String.valueOf(group));
        search.findViewById(R.id.iv_pk_style_search_view_icon).performClick();
        ListView list = groups.getView().findViewById(R.id.lv_search_friend_group);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0);
    }

    @Test
    public void searchedGroupJoined() throws Exception {
        final int group = 88;
        ImServer.getInstance().addGroupMember(group, 2002);
        View row = searchGroup(1001, group);
        View join = row.findViewById(R.id.search_acceptBtn);
        assertEquals(View.VISIBLE, join.getVisibility());

        GroupSettingsManager mine = host.getComponentById(102, GroupSettingsManager.class);
        assertFalse(mine.isInRange(group, group));
        join.performClick();
        waitFor(() -> mine.isInRange(group, group)
                && row.findViewById(R.id.search_acceptTxt).getVisibility() == View.VISIBLE);
        assertTrue("the group is mine", mine.isInRange(group, group));
        assertEquals("its row shows it joined", View.GONE, join.getVisibility());
    }

    @Test
    public void groupTakingNoOneRefusesAtOnce() throws Exception {
        final int group = 89;
        ImServer.getInstance().addGroupMember(group, 2002);
        ImServer.getInstance().setJoinMode(group, 2);
        View row = searchGroup(1001, group);
        row.findViewById(R.id.search_acceptBtn).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_str_search_rejected_join_no),
                ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(host.getComponentById(102, GroupSettingsManager.class).isInRange(group, group));
    }
}
