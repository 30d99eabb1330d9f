/*
 * Shows the user's forums as a grouped expandable list with floating group headers, and lets the
 * user open or leave a forum. onCreateView builds the adapter and asks the forum model for the
 * list. The reply arrives through onImForumList, which fills the adapter. A long press on a row
 * resolves its ForumInfo and shows a confirm dialog. Confirming asks the model to quit that forum,
 * and the outcome comes back as a toast through onQuitFail or onQuitSuccess. Clicking a child row
 * opens that forum's chat.
 */
package com.yy.a.velrilor.activity.im;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.appmodel.util.OrderedMap;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;

import java.util.List;

/**
 * 通讯录社区列表界面
 */
public class ForumListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ForumCallback.ListCallback, ForumCallback.Quit {

    /**
     * Assigned in onCreateView. The list callback, the context menu and the child-click handler
     * all read it, so they depend on the view having been created.
     */
    private ForumListAdapter forumAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        View view = inflater.inflate(R.layout.yy_colleague_forum_fragment, parent, false);
        final FloatingGroupExpandableListView listView = (FloatingGroupExpandableListView) view.findViewById(R.id.forum_list);
        forumAdapter = new ForumListAdapter();
        listView.setAdapter(new FloatingGroupAdapter(forumAdapter));
        listView.setBackgroundResource(R.color.white);
        listView.setOnChildClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        registerForContextMenu(listView);
        // The query is issued after the adapter is attached, so the list arrives at a ready
        // adapter.
        AppModel.INSTANCE.forumModel().queryForumList();
        return view;
    }

    @Override
    public void onImForumList(OrderedMap<Long, List<ForumInfo>> list) {
        forumAdapter.setForums(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ForumInfo info = null;
        if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView.ExpandableListContextMenuInfo contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            // The packed position tells which row was pressed. Child rows are looked up in the
            // adapter. Group rows fetch their forum from the model, using the group's forum id as
            // both parent and forum id. Any other position leaves info null, and then no dialog is
            // shown.
            int type = ExpandableListView.getPackedPositionType(contextMenuInfo.packedPosition);
            if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(contextMenuInfo.packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(contextMenuInfo.packedPosition);
                info = forumAdapter.getForum(groupPosition, childPosition);
            } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(contextMenuInfo.packedPosition);
                info = AppModel.INSTANCE.forumModel().getForumInfo(forumAdapter.getGroupForumId(groupPosition), forumAdapter.getGroupForumId(groupPosition));
            }
        }

        if (info != null) {
            // Copied to a final local so the confirm listener can capture it; quitForum runs only
            // if the user confirms.
            final ForumInfo selected = info;
            DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
            builder.setMessage(R.string.quit_forum_tip);
            builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AppModel.INSTANCE.forumModel().quitForum(selected);
                }
            });
            AppModel.INSTANCE.dialogManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
        }
    }

    @Override
    public void onQuitFail(String s) {
        // The failure text from the model is shown as given.
        ToastUtil.show(getActivity(), s);
    }

    @Override
    public void onQuitSuccess(long parentId, long forumId, long userId) {
        ToastUtil.showRes(getActivity(), R.string.quit_forum_success);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long l) {
        // Returns true only when a forum exists at that position; otherwise the list keeps its
        // default handling. The chat is opened with the forum's parent id and its own id.
        ForumInfo info = forumAdapter.getForum(groupPosition, childPosition);
        boolean result = false;
        if (info != null) {
            result = true;
            ActivityNavigator.toForumChat(getActivity(), info.parentForumId, info.forumId);
        }
        return result;
    }
}
