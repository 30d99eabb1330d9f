/*
 * Screen listing the user's recently visited channels. Each resume, and each retry from the
 * loading view, asks the channel model for recent channels. The answer arrives in onChannelRecent,
 * which tags every channel and replaces the adapter's items. An options item clears the history
 * after a confirmation dialog.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.androidlib.di.InjectBean;

import java.util.List;

public class RecentChannelActivity extends BaseFragmentActivity implements ChannelCallback.Recent,
    ServerLoadingViewAnimator.OnRetryClickListener {
    private static final int MENU_CLEAR_ID = 0;

    ChannelListAdapter adapter;
    @InjectBean AppLoginManager accountModel;
    private AdapterView.OnItemClickListener itemClickListener = new RecentChannelItemClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_empty);
        ServerLoadingViewAnimator loadingView = (ServerLoadingViewAnimator) findViewById(R.id.content);

        // The adapter gets the current uid and a long-click handler owned by this activity.
        adapter = new ChannelListAdapter(accountModel.getUid(), new RecentChannelLongClickListener(this));
        ListView body = (ListView) loadingView.bindAdapter(R.layout.main_channels_item, adapter,
            getString(R.string.channel_recent_empty));
        body.setAdapter(adapter);

        setTitle(getString(R.string.mine_room_recent));
        // registerForContextMenu installs the activity as the menu listener, and the next line
        // replaces it with the adapter's listener. Swapping these two lines would change which
        // object builds the menu.
        registerForContextMenu(body);
        body.setOnCreateContextMenuListener(adapter.contextMenuListener);
        body.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume; results come back through onChannelRecent.
        AppManager.INSTANCE.getChannelModel().queryRecentChannels();
    };

    @Override
    public void onChannelRecent(List<ChannelInfo> recentChannels) {
        // Tagging runs before setItems, so every item carries the flag when the adapter receives
        // it. A null list is passed on untagged.
        tagRecentChannels(recentChannels);
        adapter.setItems(recentChannels);
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CLEAR_ID, Menu.NONE, R.string.clear).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CLEAR_ID) {
            // With no items there is nothing to delete. A toast replaces the dialog, and the click
            // is still reported as handled.
            if(adapter.getCount() ==0){
                Toast.makeText(getApplicationContext(), getString(R.string.no_recent_channel_delete), Toast.LENGTH_SHORT).show();
                return true;
            }

            LogUtil.debug(this, "-- 删除最近记录 --");
            DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
            builder.setMessage(R.string.dialog_message_delete_recent_channel_prompt);
            // Deletion happens in the confirm listener, only if the user confirms.
            builder.setConfirmListener(new RecentChannelConfirmListener(this));

            AppManager.INSTANCE.getDialogManager().show(this, builder.build(DefaultConfirmDialog.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void tagRecentChannels(List<ChannelInfo> recentChannels) {
        // Every recent channel gets the same fixed flag value, which differs from the value guild
        // channels get.
        if (recentChannels != null)
            for( ChannelInfo channel : recentChannels)
                channel.setFlags(80001);
    }

    @Override
    public void onRetryClick() {
        AppManager.INSTANCE.getChannelModel().queryRecentChannels();
    }

}
