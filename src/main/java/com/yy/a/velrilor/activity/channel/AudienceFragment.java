/*
 * Shows the current subchannel's users in a pull-to-refresh list and merges in admin user info
 * that arrives separately. When an admin list arrives, user info is queried for those uids. The
 * answer is cached by uid, and a list refresh is requested. Each incoming user list is then
 * extended with cached admins it does not already contain. A successful subchannel change empties
 * the cache and requests a new list. Tapping a user opens that user's info page.
 */
package com.yy.a.velrilor.activity.channel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.VipData;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.sdk.TypeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudienceFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChannelCallback.SubChannelUserList,
        ChannelCallback.SubSessionChanged, VipCallback.ChannelVipList {

	private ChannelUserAdapter userAdapter;
	private PullToRefreshListView listView;
	/**
	 * Admin user info keyed by uid; entries are added as info arrives and removed only when the
	 * subchannel changes successfully.
	 */
	private Map<Long, TypeInfo.ChannelUserInformation> userInfoCache = new ConcurrentHashMap<Long, TypeInfo.ChannelUserInformation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.audience_fragment,
				container, false);
		userAdapter = new ChannelUserAdapter();

		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.user_list);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh() {
                        AppModel.INSTANCE.channelModel().requestUserList();
                    }

                    @Override
                    public void onLastItemVisible() {
                        Logger.debug("channel", "last visible");
                    }
                });
		return contentView;
	}

	@Override
	public void onSubChannelUserList(
			List<TypeInfo.ChannelUserInformation> userList) {
		Logger2.debug(this, "userList, size: %d",
				userList.size());
		// The incoming uids are collected into a map so the merge below can check membership per
		// cached admin.
		Map<Long, TypeInfo.ChannelUserInformation> temp = new HashMap<Long, TypeInfo.ChannelUserInformation>();
		for (TypeInfo.ChannelUserInformation chu : userList) {
			temp.put(chu.userInfo.uid, chu);
		}
		// Ends the refresh animation whether the list was requested by a pull or by another
		// callback.
		listView.onRefreshComplete();
		// 频道管理员和底层的userlist有延迟, 合并下
		if (!userInfoCache.isEmpty()) {
			// Cached admins missing from the list are appended to the received list itself. For
			// example, incoming uids {1, 2} and cached {2, 5} give 1, 2, 5, with uid 2 taken from
			// the incoming list.
			for (Map.Entry<Long, TypeInfo.ChannelUserInformation> entry : userInfoCache
					.entrySet()) {
				if (!temp.containsKey(entry.getKey())) {
					userList.add(entry.getValue());
				}
			}
		}
		userAdapter.setUsers(userList);
		userAdapter.refresh();
	}

	@Override
	public void onSubChannelAdminList(long admin, List<Long> uidList) {
		// Admins are cached once their user info arrives; ConcurrentHashMap rejects null placeholders
		AppModel.INSTANCE.userInfoModel().queryUserInfo(uidList);
	}

	@Override
	public void onSubChannelAdminUserInfo(
			List<TypeInfo.ChannelUserInformation> infoList) {
		// A later entry for the same uid overwrites the earlier one.
		for (TypeInfo.ChannelUserInformation info : infoList) {
			userInfoCache.put(info.userInfo.uid, info);
		}
		// Requests a user list refresh after the cache has changed.
		AppModel.INSTANCE.channelModel().refreshUserList();
	}

	@Override
	public void onChannelSubSessionChanged(
			TypeInfo.SubChannelChangedResult result, long subsid) {
		// Any other result leaves the cache and the shown list untouched.
		if (TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess
				.equals(result)) {
			// Cleared before the request so admins of the previous subchannel are not merged into
			// the new list.
			userInfoCache.clear();
			AppModel.INSTANCE.channelModel().requestUserList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the parent's adapter, and the instanceof check skips any item
		// that is not a user entry.
		Object object = parent.getAdapter().getItem(position);
		if (object instanceof TypeInfo.ChannelUserInformation) {
			TypeInfo.ChannelUserInformation userInfo = (TypeInfo.ChannelUserInformation) object;
			ActivityNavigator.toUserInfo(getActivity(),
					userInfo.userInfo.uid);
		}
	}

	@Override
	public void onChannelVipList(SparseArray<VipData.VipItem> vipList) {
		// Only asks the adapter to refresh its VIP display; the list passed in is not read here.
		userAdapter.refreshVip();
	}
}
