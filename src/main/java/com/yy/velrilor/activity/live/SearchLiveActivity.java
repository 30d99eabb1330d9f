/*
 * Searches live channels for the keyword from the launching intent, then again each time the
 * keyboard's search action is pressed with non-empty text. finishIfPaused sends the query to the
 * contact manager and records the keyword in RecentSearch under the current uid. Results arrive
 * through SearchLive.onResult and are shown only when their keyword matches the latest one.
 * Failures show a retry view that reruns the same query, and tapping a result joins its channel.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.KeyboardUtil;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.RecentSearch;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.di.InjectBean;

import java.util.List;

/**
 * 搜索页面Activity
 */
public class SearchLiveActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, LiveCallback.SearchLive, ServerLoadingViewAnimator.OnRetryClickListener {

    /**
     * Must carry a non-null string; onCreate calls length() on it without a check.
     */
    public static final String EXTRA_SEARCH = "extra_search";

    /**
     * Injected; supplies the uid under which each keyword is stored as a recent search.
     */
    @InjectBean
    AppLoginManager userSession;

    private LiveListAdapter adapter;

    /**
     * The latest query; onResult compares incoming keywords against it to drop stale answers.
     */
    private String keyword;

    private ServerLoadingViewAnimator loadingAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_search_live);
        keyword = getIntent().getStringExtra(EXTRA_SEARCH);
        getSupportActionBar().setTitle(R.string.live_search_title);
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        adapter = new LiveListAdapter();

        ListView listView = (ListView) loadingAnimator.bindAdapter(R.layout.l_refreshable_list, adapter, getString(R.string.tips_empty_no_result));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        EditText searchEditText = (EditText) findViewById(R.id.search_input);
        searchEditText.setText(keyword);
        // The cursor is placed after the prefilled keyword so typing continues at its end.
        searchEditText.setSelection(keyword.length());
        searchEditText.setOnEditorActionListener(this);
        // The first search starts immediately, before the user edits anything.
        finishIfPaused();
    }

    private void finishIfPaused() {
        AppManager.INSTANCE.getContactManager().searchLive(keyword);

        RecentSearch search=RecentSearch.getInstance(this);
        // Each request, including retries, adds the keyword to recent searches again.
        search.addRecentSearch(userSession.getUid(),keyword);
    }

    @Override
    public void onFail() {
        loadingAnimator.showRetryView(this);
    }

    @Override
    public void onResult(String keyword, List<Live> list) {
        // Example: searching "a" and then "ab" makes a late answer for "a" fail this test and be
        // discarded.
        if (keyword.equals(this.keyword)) {
            adapter.setLives(list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Live live = adapter.getItem(position);
        if (live != null) {
            // Joins by sid and ssid and tags the entry with a search-specific tracking label.
            NavigationUtil.joinChannelAndTrack(this, live.sid,live.ssid, "enter_channel_type_search_live");
        }
    }

    @Override
    public void onRetryClick() {
        finishIfPaused();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other IME action returns false so the editor applies its default handling.
        if(actionId  == EditorInfo.IME_ACTION_SEARCH){
            //do search
            keyword = v.getText().toString();
            if (!CollectionUtils.isEmpty(keyword)) {
                // 隐藏键盘
                KeyboardUtil.hideKeyboard(this);
                // Switches back from a retry view to the list before the new request goes out.
                loadingAnimator.showContentView();
                finishIfPaused();
                // Returning true consumes the action so the editor does nothing further.
                return true;
            }
        }
        return false;
    }
}
