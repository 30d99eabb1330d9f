/*
 * Shows the user's recently visited channels in a pull-to-refresh list inside a loading animator.
 * Each resume, pull-down and retry asks the channel model for the list, and the reply comes back
 * through onChannelRecent, which tags every entry with source type 80001 before handing the list
 * to the adapter and ending the refresh spinner. Removals go to the channel model one sid at a
 * time, either for a single item through the adapter's long-click callback or for every listed
 * item after the delete menu action is confirmed.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 最近频道列表
 */
public class RecentChannelActivity extends BaseFragmentActivity implements ChannelCallback.Recent, ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Item id of the delete action, matched in onOptionsItemSelected.
     */
    private static final int MENU_DELETE = 0;
    @InjectBean
    UserSession userModel;
    private PullToRefreshListView listView;
    private ChannelListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        ServerLoadingViewAnimator loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);

        // The adapter gets the session uid and a listener that removes one recent entry by sid; a
        // null item is ignored.
        adapter = new ChannelListAdapter(userModel.getUid(), new ChannelListAdapter.Listener() {
            @Override
            public void longClick(ChannelFavorite item) {
                if (item != null) {
                    AppModel.INSTANCE.getChannelModel().removeRecentChannel(item.getSid());
                }
            }
        });
        listView = (PullToRefreshListView) loadingAnimator.inflateContent(R.layout.fragment_default_list, adapter, getString(R.string.channel_list_empty_hint));
        listView.setAdapter(adapter);

        //初始化 Actionbar
        setTitle(getString(R.string.recent_channel));

        // The context menu is registered on the inner list view and built by the adapter's own
        // listener.
        registerForContextMenu(listView.getRefreshableView());
        listView.getRefreshableView().setOnCreateContextMenuListener(adapter.contextMenuListener);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);
        listView.setOnRefreshListener(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is shifted down by one before lookup, so position 1 reads adapter
            // item 0; a null item or one with sid 0 is ignored.
            ChannelFavorite item = (ChannelFavorite) adapter.getItem(position - 1);
            if (item == null || item.getSid() == 0) return;
            ChannelNavigator.enterChannel(getActivity(), item.getSid(), 0L, "enter_channel_type_from_my_recent");
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume; the answer arrives in onChannelRecent.
        AppModel.INSTANCE.getChannelModel().queryRecentChannels();
    }

    @Override
    public void onChannelRecent(List<ChannelFavorite> channels) {
        // Tagging runs before setChannels so the adapter receives entries that already carry the
        // source type; a null list skips tagging and goes to the adapter as is.
        tagChannels(channels);
        adapter.setChannels(channels);
        listView.onRefreshComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete_recent).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    private void tagChannels(List<ChannelFavorite> channels) {
        if (channels != null) {
            for (ChannelFavorite channel : channels) {
                channel.setSourceType(80001);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE) {
            // An empty list only shows a toast; otherwise a confirmation dialog removes every sid
            // in the adapter's current list. Both paths return true to consume the item.
            if (adapter.getCount() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.recent_is_empty), Toast.LENGTH_SHORT).show();
            } else {
                Logger2.info(this, "-- 删除最近记录 --");
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.operation_confirm);
                builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        List<ChannelFavorite> list = adapter.getChannels();
                        for (ChannelFavorite item : list) {
                            AppModel.INSTANCE.getChannelModel().removeRecentChannel(item.getSid());
                        }
                    }
                });
                AppModel.INSTANCE.getDialogModel().show(this, builder.build(DefaultConfirmDialog.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetryClick() {
        AppModel.INSTANCE.getChannelModel().queryRecentChannels();
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reuses the retry path, which queries the recent channels again.
        onRetryClick();
    }

    /**
     * No paging: reaching the last item does nothing.
     */
    @Override
    public void onLastItemVisible() {
    }

}
