/*
 * Lists the user's own channels: an entry for the anchor's current live when there is one,
 * followed by the guild channels the channel model holds for this user. loadChannelList builds
 * that list and sends it to the live model for online counts with tid 0; the answer in
 * onSubChannelOnlineCount is passed on to onChannelGuilds, which tags the entries, feeds the
 * adapter and stops the refresh spinner. A long click asks the channel model to leave the guild; a
 * successful leave rebuilds the list and a failure shows a toast. Clicking an entry enters that
 * channel.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.AppLoginManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.widget.ToastUtil;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的频道
 */
public class RoleChannelFragment extends BaseFragment implements ChannelCallback.GuildsLeave, ChannelCallback.MyGuilds, 
		LiveCallback.SubChannelOnlineCount,ChannelListAdapter.Listener,
		ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener
{


	/**
	 * Login model whose uid is read once, in onCreateView, into userId.
	 */
	@InjectBean
	AppLoginManager userModel = AppModel.INSTANCE.getLoginModel();
	private PullToRefreshListView listView;
	private ChannelListAdapter adapter;
	/**
	 * Uid captured when the view is created; guild lookups use it and guild replies for any other
	 * uid are ignored.
	 */
	private long userId;
	private ServerLoadingViewAnimator loadingAnimator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_channel_list, container, false);
		loadingAnimator = (ServerLoadingViewAnimator) view.findViewById(R.id.loading_animator);
		loadingAnimator.setRetryClickListener(this);
		userId = userModel.getUid();
		adapter = new ChannelListAdapter(userId, this);
		// showWithAdapter returns the list view set up with the layout, adapter and empty hint.
		listView = (PullToRefreshListView) loadingAnimator.showWithAdapter(R.layout.fragment_default_list, adapter, getString(R.string.my_channel_list_empty_hint));
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		
	    registerForContextMenu(listView.getRefreshableView());
	    listView.getRefreshableView().setOnCreateContextMenuListener(adapter.contextMenuListener);
		listView.getRefreshableView().setOnItemClickListener(itemClickListener);

		// Starts the first load; the result comes back through onSubChannelOnlineCount.
		loadChannelList();
		return view;
	}

	@Override
	public void onChannelGuilds(long uid, List<ChannelFavorite> guilds) {
		Logger2.info(this, "-- onChannelGuilds ,uid = %s, size = %s -- ", uid, CollectionUtils.size(guilds));
		if (uid == userId) {
			// An empty result clears the adapter, shows the empty view and stops the refresh spinner.
			// Tagged before the adapter gets the list; recent channels use 80001 instead.
			tagGuildChannels(guilds);
			adapter.setData(guilds);
			listView.onRefreshComplete();
			if (CollectionUtils.isEmpty(guilds)) {
				loadingAnimator.showNoContent();
			}
		}
	}

	private void tagGuildChannels(List<ChannelFavorite> guilds) {
		if (guilds != null) {
			for (ChannelFavorite guild : guilds) {
				guild.setSourceType(80002);
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is shifted down by one before lookup, so position 1 reads adapter
			// item 0; a null item or one with sid 0 is ignored.
			ChannelFavorite item = adapter.getItem(position - 1);
			if (item == null || item.getSid() == 0) return;
			ChannelNavigator.enterChannel(getActivity(), item.getSid(), 0L, "enter_channel_type_my_channel");
		}

	};

	@Override
	public void longClick(ChannelFavorite channelGuild) {
		if (channelGuild != null) {
			// Leaving is only requested here; the list is rebuilt once onGuildsLeaveSuc reports
			// success.
			AppModel.INSTANCE.getChannelModel().leaveGuild(channelGuild.getSid());
		}
	}

	@Override
	public void onGuildsLeaveSuc() {
		loadChannelList();
	}

	@Override
	public void onGuildsLeaveFail() {
		ToastUtil.show(getActivity(), getString(R.string.unkown_error));
	}

	@Override
	public void onRetry() {
		// Reshows the guilds the channel model already holds, without the live entry or a fresh
		// online-count query; an empty result leaves the current view untouched.
		List<ChannelFavorite> result = AppModel.INSTANCE.getChannelModel().getGuilds(userId);
		if(!CollectionUtils.isEmpty(result)) {
			onChannelGuilds(userId, result);
		}
	}
	
	private void loadChannelList() {
		List<ChannelFavorite> datas = new ArrayList<>();
		// The current live, if any, goes first, named with the current-live string and carrying
		// its own online count, with its tid cast to int and its display sid passed through
		// Integer.valueOf.
		Live live = AppModel.INSTANCE.getLiveModel().getAnchorInfo().getCurrentLive();
		if (live != null) {
			ChannelFavorite favorite = new ChannelFavorite((int) live.tid, Integer.valueOf(live.getDisplaySid()), getActivity().getResources().getString(R.string.current_live_channel), live.url);
			favorite.setOnlineCount((int) live.onlineCount);
			datas.add(favorite);
		}
		// Guilds follow the live entry, and the combined list is sent for online counts under tid
		// 0.
		datas.addAll(AppModel.INSTANCE.getChannelModel().getGuilds(userId));
		AppModel.INSTANCE.getLiveModel().querySubChannelOnlineCount(datas, 0);
	}

	@Override
	public void onSubChannelOnlineCount(List<ChannelFavorite> channels, int tid) {
		// Only replies for tid 0, the value loadChannelList passes, are shown; replies for other
		// tids are ignored.
		if(tid == 0) {
			onChannelGuilds(userId, channels);
		}
	}

	@Override
	public void onPullDownToRefresh() {
		// Pull-down rebuilds the whole list, including the live entry, and queries the online
		// counts again.
		loadChannelList();
	}

	@Override
	public void onLastItemVisible() {

	}
	
}
