/*
 * Lists system messages, such as friend requests and forum notices, in a FriendRequestAdapter.
 * finishIfPaused asks the room manager to query the messages, the reply arrives in
 * onSysMessageUpdate, which fills the adapter and marks them read, and several IM events
 * (add-buddy ack, answer ack, new forum, change notices) trigger a fresh query. A long press opens
 * a delete confirmation for that row, sendItemAction removes the message at a given position, and
 * a tap opens the related buddy or forum chat.
 */
package com.yy.app.velrilor.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.im.helper.SystemMessageHelper;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class FriendAssistActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        ImCallback.ImAddBuddyAckCallback, ImCallback.ImNewForumCallback,
        ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImSysMessageUpdateCallback,
        MessageCallback.SysMessageChangeNotify, MessageCallback.SysMessageUpdate {

    private static final int DEFAULT_POSITION = 0;

    private FriendRequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_friends);

        ListView listView = (ListView) findViewById(R.id.listview);

        adapter = new FriendRequestAdapter();
        listView.setAdapter(adapter);

        // Both the listener and registerForContextMenu send long presses on the list to
        // onCreateContextMenu below.
        listView.setOnCreateContextMenuListener(this);
        registerForContextMenu(listView);

        listView.setOnItemClickListener(this);

        // Runs the first query; rows appear only after onSysMessageUpdate delivers the list.
        finishIfPaused();
    }

    public void finishIfPaused() {
        // Asks for the system messages again; every event handler below calls this instead of
        // editing the adapter directly.
        AppManager.INSTANCE.getRoomManager().querySysMessages();
    }

    @Override
    public void onSysMessageUpdate(List<SystemMessageHelper.MessageContext> mList) {
        LogUtil.debug(this, "--  onSysMessageUpdate  --");
        if (adapter != null) {
            adapter.setItems(mList);
           // Messages are marked read only after the adapter holds them, and only while the
           // adapter exists.
           AppManager.INSTANCE.getRoomManager().markSysMessagesRead();
        }
    }

    @Override
    public void onSysMessageChangeNotify() {
        LogUtil.debug(this, "-- onSysMessageChangeNotify --");
        finishIfPaused();
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo bi) {
        LogUtil.debug(this, "-- onImQueryUserInfoAck --");
        if (adapter != null) {
            // Passes fresh user info to the adapter so rows for that buddy can update.
            adapter.updateBuddyInfo(bi);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogUtil.info(this, "-- friend onCreateContextMenu  --");
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
            // Rows with no item at that position get no dialog; the confirm listener receives the
            // position of the pressed row.
            SystemMessageHelper.MessageContext item = adapter.getItem(position);
            if (item != null) {
                DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
                builder.setMessage(R.string.roubei_delete_message_shift);
                builder.setConfirmListener(new FriendAssistConfirmListener(this, position));
                AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    /**
     * Removes the system message at a position. A buddy message uses the buddy uid with fid 0, so
     * uid 5 removes (5, 0, type). With no buddy uid, the forum's parentForumId becomes the uid and
     * forumId the fid, so parent 100 and forum 200 remove (100, 200, type). When both ids stay 0,
     * nothing is removed.
     */
    void sendItemAction(int position) {
        SystemMessageHelper.MessageContext item = adapter.getItem(position);
        if (item != null) {
            int type = item.messageType.getValue();
            long uid = 0;
            long fid = 0;
            if (item.buddyInfo != null) {
                uid = item.buddyInfo.userInfo.baseInfo.uid;
            }
            if (uid == 0) {
                if (item.forumInfo != null) {
                    uid = item.forumInfo.parentForumId;
                }
                if (item.forumInfo != null) {
                    fid = item.forumInfo.forumId;
                }
            }
            if (uid != 0) {
                AppManager.INSTANCE.getRoomManager().removeSysMessage(uid, fid, type);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        SystemMessageHelper.MessageContext item = adapter.getItem(position);

        if (item.buddyInfo != null && item.buddyInfo.userInfo.baseInfo.uid > 0) {
            // Buddy rows open a chat only for message type values 2 or 4; other buddy types do
            // nothing on tap.
            if (item.messageType.getValue() == 2
                    || item.messageType.getValue() == 4) {
                NavigationUtil.openImChat((Context) this, item.buddyInfo.userInfo.baseInfo.uid);
            }
        } else {
            // Rows without a buddy uid open the forum chat when the forum id is positive.
            if (item.forumInfo != null && item.forumInfo.forumId > 0) {
                NavigationUtil.openForumChat(this, item.forumInfo.parentForumId, item.forumInfo.forumId);
            }
        }
    }

    @Override
    public void onImAddBuddyAck(long uid, TypeInfo.AddBuddyResponse rt, String verifyToken) {
        LogUtil.debug(this, "--  onImAddBuddyAck  --");
        // The add-buddy result changes the request list, so it is queried again.
        finishIfPaused();
    }

    @Override
    public void onAnswerQuestionAck(long uid, TypeInfo.AddBuddyResponse rt) {
        finishIfPaused();
    }

    @Override
    public void onImNewForum(long uid, long forumId, String forumNickInUtf8) {
        LogUtil.debug(this, "--  onImNewForum  --");
        finishIfPaused();
    }

    @Override
    public void onImSysMessageUpdate() {
        LogUtil.info(this, "-- onImSysMessageUpdate --");
        // Every update notice leads to a full re-query instead of editing single rows.
        finishIfPaused();
    }
}
