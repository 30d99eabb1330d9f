/*
 * Shows the user's forums as an expandable list with floating group headers and reacts to forum
 * events sent through NotificationCenter. It stays registered as an observer from onCreate to
 * onDestroy. It requests a fresh list when its view is built and receives it through
 * onImForumList, which feeds the adapter. Tapping a child forum opens its chat. Long-pressing a
 * forum or a group header asks for confirmation before a ForumDeleteListener acts on it, and the
 * outcome of a quit is shown as a toast.
 */
package com.yy.app.velrilor.activity.im;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.appmodel.util.KeyValue;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;

import java.util.List;

/**
 * 用户的群列表
 *
 */
public class ForumListFragment extends BaseFragment implements
		ExpandableListView.OnChildClickListener, ForumCallback.ListCallback, ForumCallback.Quit {
	/**
	 * Created in onCreateView, so it exists only once the view has been built.
	 */
	private ForumListAdapter forumAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the view exists so callbacks such as onImForumList and the quit
		// results reach this fragment.
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy so no notification is delivered to a fragment that is
		// being destroyed.
		NotificationCenter.INSTANCE.removeObserver(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.o_friend_view, container, false);
		FloatingGroupExpandableListView contentView = (FloatingGroupExpandableListView) v
				.findViewById(R.id.forum_list_view);
		forumAdapter = new ForumListAdapter();
		contentView.setAdapter(new FloatingGroupAdapter(forumAdapter));

		contentView.setBackgroundResource(R.color.bg_light);
		contentView.setOnChildClickListener(this);
		contentView.setOnCreateContextMenuListener(this);
		// After registration, long presses on the list call onCreateContextMenu below.
		registerForContextMenu(contentView);

		// fetch new forums
		AppManager.INSTANCE.getServiceManager().fetchForumList();

		return v;
	}

	/**
	 * Receives the list requested in onCreateView, keyed by a Long, and replaces the adapter's
	 * data with it.
	 */
	@Override
	public void onImForumList(
			KeyValue<Long, List<ForumInfo>> forumList) {
		forumAdapter.setForums(forumList);
	}

	/**
	 * Finds the long-pressed row from its packed position. A child row maps to a forum through the
	 * adapter, and a group header maps to a forum looked up in the service manager by that group's
	 * key. No menu items are added. A found forum instead gets a confirm dialog whose confirm
	 * action is a ForumDeleteListener, and a row that resolves to null shows nothing.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		ForumInfo forum = null;
		if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				int groupPos = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				int childPos = ExpandableListView
						.getPackedPositionChild(info.packedPosition);
				forum = forumAdapter.getChildForum(groupPos, childPos);
			} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				int groupPos = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				forum = AppManager.INSTANCE.getServiceManager()
						.getForum(forumAdapter.getGroupKey(groupPos),
								forumAdapter.getGroupKey(groupPos));
			}
		}
		if (forum != null) {
			DefaultConfirmDialog.Builder b = new DefaultConfirmDialog.Builder();
			b.setMessage(R.string.dialog_confirm_message_forum_delete);
			b.setOnConfirmListener(new ForumDeleteListener(this, forum));
			AppManager.INSTANCE.getAudioManager().showDialog(getActivity(),
					b.build(DefaultConfirmDialog.class));
		}
	}

	@Override
	public void onQuitFail(String error) {
		// Shows the error text from the quit callback unchanged.
		ToastUtil.show(getActivity(), error);
	}

	@Override
	public void onQuitSuccess(long toParentForumId, long toForumId,
			long moveToGroupId) {
		ToastUtil.showResource(getActivity(), R.string.im_forum_quit);
	}

	/**
	 * Opens the tapped forum's chat using its parent id and its own id. If no forum is found,
	 * returning false leaves the click to the list's default handling.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ForumInfo forum = forumAdapter.getChildForum(groupPosition,
				childPosition);
		if (forum != null) {
			NavigationUtil.toForumChat(getActivity(), forum.parentForumId,
					forum.forumId);
			return true;
		}
		return false;
	}
}
