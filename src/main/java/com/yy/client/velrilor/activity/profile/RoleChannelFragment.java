/*
 * Fragment listing the current user's own live channel followed by the guilds they belong to.
 * loadChannelList builds this list from the live and channel models and passes it to
 * onChannelGuilds. The channel model also calls onChannelGuilds, which drops results for any uid
 * other than the one captured when the view was created. Long-pressing a channel leaves that
 * guild. Success reloads the list and failure shows a toast.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;

import java.util.ArrayList;
import java.util.List;

public class RoleChannelFragment extends BaseFragment 
    implements ChannelCallback.GuildsLeave, ChannelCallback.MyGuilds, 
    ChannelListAdapter.ChannelLongClickListener, ServerLoadingViewAnimator.OnRetryClickListener {
	
    @InjectBean AppLoginManager accountModel;
    ChannelListAdapter adapter;
    
    /**
     * Captured once in onCreateView; guild results for any other uid are dropped.
     */
    private long userId;
    private ServerLoadingViewAnimator loadingView;
    
    private AdapterView.OnItemClickListener itemClickListener = new RoleChannelItemClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.list_with_empty, container, false);
        loadingView = (ServerLoadingViewAnimator) view.findViewById(R.id.content);

        userId = accountModel.getUid();

        // The fragment itself is the long-click handler, so long presses arrive in longClick.
        adapter = new ChannelListAdapter(userId, this);
        ListView body = (ListView) loadingView.bindAdapter(R.layout.main_channels_item, adapter,
            getString(R.string.channel_guild_empty));
        body.setAdapter(adapter);

        registerForContextMenu(body);
        body.setOnCreateContextMenuListener(adapter.contextMenuListener);
        body.setOnItemClickListener(itemClickListener);
        
        loadChannelList();
        return view;
	}
    
    @Override
    public void onChannelGuilds(long uid, List<ChannelInfo> guilds) {
        LogUtil.debug(this, "-- onChannelGuilds ,uid = %s, size = %s -- ", uid,
            CollectionUtils.size(guilds));
        if (uid == userId) {
            // A null list shows the loading view, and the adapter keeps its previous items. An
            // empty list clears the adapter so the empty text shows.
            if (guilds == null)
                loadingView.showLoadingView();
            else {
                tagGuildChannels(guilds);
                adapter.setItems(guilds);
            }
        }
    }
    
    /**
     * Every entry gets the same fixed flag, a different value from the recent-channel list. The
     * prepended own-live entry is tagged too, because it also passes through onChannelGuilds.
     */
    private void tagGuildChannels(List<ChannelInfo> channels) {
        if (channels != null) {
            for (ChannelInfo channel : channels) {
                channel.setFlags(80002);
            }
        }
    }

    @Override
    public void longClick(ChannelInfo channel) {
        // A null channel is ignored. Otherwise the guild is left by channel id, and the outcome
        // arrives in onGuildsLeaveSuc or onGuildsLeaveFail.
        if (channel != null)
            AppManager.INSTANCE.getChannelModel().leaveGuild(channel.getId());
    }

    @Override
    public void onGuildsLeaveSuc() {
        // Rebuilds the whole list, own live included, rather than removing one row.
        loadChannelList();
    }

    @Override
    public void onGuildsLeaveFail() {
        ToastUtil.show(getActivity(), getString(R.string.channel_failed_to_cancel_collection));
    }
    
    @Override
    public void onRetryClick() {
        // Re-sends only the model's guilds for this uid, without the own-live entry. It does
        // nothing when that list is empty.
        List<ChannelInfo> guilds = AppManager.INSTANCE.getChannelModel().getGuilds(userId);
        if (!CollectionUtils.isEmpty(guilds))
            onChannelGuilds(userId, guilds);
    }

    private void loadChannelList() {
        List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        // Own live, when present, goes first with the default channel name, and its online count
        // is stored as the level. For example, a live with 120 online gets level 120.
        Live myChannel = AppManager.INSTANCE.getLiveModel().getAnchorModel().getMyLive();
        if (myChannel != null) {
            // getDisplaySid must be a decimal int string, because Integer.valueOf throws
            // NumberFormatException otherwise. tid is narrowed to int.
            ChannelInfo channelInfo = new ChannelInfo((int) myChannel.tid, Integer.valueOf(myChannel.getDisplaySid()), getActivity().getResources().getString(R.string.channel_default_name), myChannel.url);
            channelInfo.setLevel((int) myChannel.onlineCount);
            channels.add(channelInfo);
        }
        channels.addAll(AppManager.INSTANCE.getChannelModel().getGuilds(userId));
        // This list is never null, so the loading-view branch of onChannelGuilds is not taken from
        // here.
        onChannelGuilds(userId, channels);
    }
}
