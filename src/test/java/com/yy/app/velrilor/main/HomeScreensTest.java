package com.yy.app.velrilor.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.main.search.fragment.SearchRecommendFragment;
import com.yy.a.velrilor.main.search.fragment.SearchResultFragment;
import com.yy.a.velrilor.pk.search.bean.SearchRecommend;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's bell shows the follow list, a channel number searched enters that channel, and a
 * word searched lists its room (or the empty text) and stays in the search history.
 */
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

    @Test
    public void wordSearchedListsItsRoomOrTheEmptyText() throws Exception {
        AppStart.start();
        MainPageActivity main = home();
        main.onActionIconClick(main.findViewById(R.id.ll_search_channel));
        ShadowLooper.idleMainLooper();
        EditText query = main.findViewById(R.id.tv_pk_style_search_view_src_text);
        query.setText("Mira");
        query.onEditorAction(query.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        long sent = System.currentTimeMillis();
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.search_container);
        Fragment results = null;
        Fragment recommend = null;
        for (Fragment child : search.getChildFragmentManager().getFragments()) {
            if (child instanceof SearchResultFragment) {
                results = child;
            } else if (child instanceof SearchRecommendFragment) {
                recommend = child;
            }
        }
        ListView list = results.getView().findViewById(R.id.listView);
        AppStart.waitFor(() -> list.isShown() && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mira live", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(60003, shadowOf(main).getNextStartedActivity().getLongExtra("channel_id", 0));

        // The search view takes a second submit 500 ms after the first at the earliest.
        AppStart.waitFor(() -> System.currentTimeMillis() - sent >= 500);
        query.requestFocus();
        query.setText("宝贝");
        query.onEditorAction(query.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        View resultsView = results.getView();
        AppStart.waitFor(() -> resultsView.findViewById(R.id.tv_text) != null && resultsView.findViewById(R.id.tv_text).isShown());
        TextView empty = resultsView.findViewById(R.id.tv_text);
        assertEquals(main.getString(R.string.channel_search_no_content), empty.getText().toString());

        query.requestFocus();
        query.setText("");
        ListView history = ((SearchRecommendFragment) recommend).mSearchList;
        List<String> words = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            SearchRecommend item = (SearchRecommend) history.getAdapter().getItem(i);
            if (item.type == SearchRecommend.TYPE_ITEM_NORMAL) {
                words.add(item.title);
            }
        }
        main.finish();
        assertTrue(words.toString(), words.contains("Mira") && words.contains("宝贝"));
    }
}
