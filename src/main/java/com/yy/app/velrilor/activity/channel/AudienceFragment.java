/*
 * Fragment listing the users of the current sub-channel in a pull-to-refresh list. A user-list
 * callback replaces the adapter's items and ends the refresh animation. A successful sub-channel
 * switch triggers a new user-list query, which comes back through that same callback. A VIP-list
 * change only redraws the current items, and tapping a user opens that user's detail page.
 */
package com.yy.app.velrilor.activity.channel;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.VipManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.VipCallback;
import com.yy.appmodel.util.LogUtil;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 频道UI相关的Fragment
 * 在线用户Fragment
 */
public class AudienceFragment extends BaseFragment implements AdapterView.OnItemClickListener,
				ChannelCallback.SubChannelUserList, ChannelCallback.SubSessionChanged,
				VipCallback.ChannelVipList {

	private PullToRefreshListView userListView;
	private AudienceAdapter userAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(2130903115, container, false);
		userAdapter = new AudienceAdapter();
		userListView = (PullToRefreshListView) view.findViewById(2131624245);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(this);
		// The listener gets this fragment, so a pull can start a query whose result comes back
		// through onSubChannelUserList.
		userListView.setOnRefreshListener(new AudienceRefreshListener(this));

		return view;
	}

	@Override
	public void onSubChannelUserList(List<TypeInfo.ChannelUserInformation> users) {
		LogUtil.debugFormat(this, "userList, size: %d", users.size());

		// Stops the refresh animation whether the list came from a pull or from a sub-channel
		// switch.
		userListView.onRefreshComplete();

		userAdapter.setItems(users);
		userAdapter.showAll();
	}

	@Override
	public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult subResult, long sid) {
		// Failed switches leave the shown list unchanged.
		if (TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess.equals(subResult)) {
			AppManager.INSTANCE.getChannelManager().querySubChannelUserList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Adapter adapter = parent.getAdapter();
		Object o = adapter.getItem(position);
		// Rows that are not ChannelUserInformation are ignored, so only user rows open a detail
		// page.
		if( o instanceof TypeInfo.ChannelUserInformation ){
			TypeInfo.ChannelUserInformation info = (TypeInfo.ChannelUserInformation)o;
			NavigationUtil.openUserDetail(getActivity(), info.userInfo.uid);
		}
	}

	@Override
	public void onChannelVipList(SparseArray<VipManager.VipEntry> list) {
		// Redraws the existing items without requesting a new user list.
		userAdapter.refresh();
	}
}
