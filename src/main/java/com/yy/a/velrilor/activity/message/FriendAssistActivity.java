/*
 * Shows a list of system message entries, some for buddies and some for forums, and refreshes it
 * by asking the message model to query system messages whenever one of several IM or message
 * callbacks fires. The adapter is filled only in onSysMessageUpdate, which also marks system
 * messages read each time a list arrives. A tap opens a user page or a forum page depending on the
 * entry. A long press asks for confirmation before deleting that entry through the message model.
 */
package com.yy.a.velrilor.activity.message;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.helper.ImSysHelper;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class FriendAssistActivity extends BaseFragmentActivity implements ImCallback.ImNewForumCallback, ImCallback.ImSysMessageUpdateCallback, AdapterView.OnItemClickListener, ImCallback.ImAddBuddyAckCallback, MessageCallback.SysMessageUpdate, MessageCallback.SysMessageChangeNotify, ImCallback.ImQueryUserInfoAckCallback {
    private static final int DEFAULT_FLAG = 0;
    /**
     * Created in onCreate; the null checks in the callbacks below skip any that arrive before
     * then.
     */
    private FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_assistant_list);
        ListView listView = (ListView) this.findViewById(R.id.list);
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnCreateContextMenuListener(this);
        this.registerForContextMenu(listView);
        listView.setOnItemClickListener(this);
        //请求一次服务器，以便检查信息
        finishIfPaused();
    }

    /**
     * Only asks the message model to query system messages and does not finish the activity; the
     * adapter changes only when onSysMessageUpdate delivers a list.
     */
    public void finishIfPaused() {
        AppModel.INSTANCE.getMessageModel().querySysMessages();
    }

    /**
     * Replaces the whole adapter content with the given list and then calls markSysMessagesRead,
     * so each delivered list is followed by a mark-read request.
     */
    @Override
    public void onSysMessageUpdate(List<ImSysHelper.SysMessageEntry> list) {
        Logger2.debug(this, "--  onSysMessageUpdate  --");
        if (adapter != null) {
            adapter.setItems(list);
            AppModel.INSTANCE.getMessageModel().markSysMessagesRead();
        }
    }

    /**
     * Starts a fresh query rather than changing the adapter directly.
     */
    @Override
    public void onSysMessageChangeNotify() {
        Logger2.debug(this, "-- onSysMessageChangeNotify --");
        finishIfPaused();
    }

    /**
     * Hands the updated buddy info to the adapter; nothing happens if the adapter has not been
     * created yet.
     */
    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo userInfo) {
        Logger2.debug(this, "-- onImQueryUserInfoAck --");
        if (adapter != null) {
            adapter.updateBuddyInfo(userInfo);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Logger2.info(this, "-- friend onCreateContextMenu  --");
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            // The entry read here is kept. deleteEntry deletes this entry when the user confirms,
            // even if the list has been refreshed meanwhile.
            final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

            // If getItem returns null, no dialog is shown.
            final ImSysHelper.SysMessageEntry msg = (ImSysHelper.SysMessageEntry) adapter.getItem(position);
            if (msg != null) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.titlebar_delete);
                builder.setOnConfirmListener(new DefaultConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteEntry(msg);
                    }
                });
                AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    /**
     * Chooses the key for deleteSysMessage. A buddy entry sends its uid with forumId 0; otherwise
     * the forum's parentForumId is sent as uid together with its forumId. For example, an entry
     * with no buddy and a forum with parentForumId 10 and forumId 20 sends (10, 20, type). A buddy
     * that is present but has uid 0 also takes the forum path, and if both keys end up 0 no
     * request is made.
     */
    private void deleteEntry(ImSysHelper.SysMessageEntry msg) {
        if (msg != null) {
            int type = msg.type.getValue();
            long uid = msg.buddy != null ? msg.buddy.userInfo.baseInfo.uid : 0;
            long forumId;
            if (uid == 0) {
                uid = msg.forum != null ? msg.forum.parentForumId : 0;
                forumId = msg.forum != null ? msg.forum.forumId : 0;
            } else {
                forumId = 0;
            }

            if (uid != 0 || forumId != 0) {
                AppModel.INSTANCE.getMessageModel().deleteSysMessage(uid, forumId, type);
            }
        }
    }

    /**
     * A buddy with a positive uid decides the action by itself. If its type is not 2 or 4 the tap
     * does nothing, and the forum is not checked. Only entries without such a buddy can open a
     * forum, and only when forumId is positive.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImSysHelper.SysMessageEntry msg = (ImSysHelper.SysMessageEntry) adapter.getItem(position);
        if (msg.buddy != null && msg.buddy.userInfo.baseInfo.uid > 0) {
            // only message types 2 and 4 open the user's page
            if (msg.type.getValue() == 2
                    || msg.type.getValue() == 4) {
                ActivityNavigator.showUserInfo(this, msg.buddy.userInfo.baseInfo.uid);
            }
        } else if (msg.forum != null && msg.forum.forumId > 0) {
            ActivityNavigator.showForum(this, msg.forum.parentForumId, msg.forum.forumId);
        }
    }

    /**
     * This and the IM events below it only re-query the system message list.
     */
    @Override
    public void onImAddBuddyAck(long uid, TypeInfo.AddBuddyResponse rsp, String forumName) {
        Logger2.debug(this, "--  onImAddBuddyAck  --");
        finishIfPaused();
    }

    @Override
    public void onAnswerQuestionAck(long uid, TypeInfo.AddBuddyResponse rsp) {
        finishIfPaused();
    }

    @Override
    public void onImNewForum(long parentId, long forumId, String forumName) {
        Logger2.debug(this, "--  onImNewForum  --");
        finishIfPaused();
    }

    @Override
    public void onImSysMessageUpdate() {
        Logger2.info(this, "-- onImSysMessageUpdate --");
        finishIfPaused();
    }

}
