/*
 * Shows the chat screen for one forum folder, which is picked by the FORUM_ID and FOLDER_ID intent
 * extras. onCreate reads those ids, builds the list and input views, subscribes to the ViewModel's
 * LiveData streams, and then asks for the forum info and the first page of messages. Each observer
 * drops events that belong to another forum or folder, then appends, prepends or updates rows in
 * the message adapter. Older history is paged 20 at a time, with the loadingHistory flag allowing
 * only one request in flight. onResume joins the group, while onPause saves the typed draft
 * through ChatSessionManager and quits the group.
 */
package com.yy.app.velrilor.im.groupchat;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupIdPair;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageReceivedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.RefreshEvent;
import com.yy.a.velrilor.basesdk.im.groupchat.event.GroupMsgListEvent;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.base.FragmentVisibility;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.im.chat.BaseChatInputFragment;
import com.yy.velrilor.activity.im.forum.DeleteMessageConfirm;
import com.yy.velrilor.activity.im.forum.MessageActionListener;
import com.yy.velrilor.activity.im.forum.ResendConfirm;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.NotificationUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.ImeAwareRelativeLayout;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumChatActivity extends BaseActivity<GroupChatViewModel2> implements AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener, BaseChatInputFragment.InputListener,
        GroupMessageAdapter.ResendListener, ImeAwareRelativeLayout.ImeListener {

    private View loadMoreView;
    private ListView messageListView;
    public GroupMessageAdapter messageAdapter;
    private GroupInfo forumInfo;
    private boolean loadingHistory;
    private BaseChatInputFragment inputFragment;
    private View dismissInputView;
    private ImeAwareRelativeLayout imeRootLayout;

    LoginApi accountService;
    ChatSessionManager imSessionManager;

    /**
     * my user id
     */
    long userId;
    /**
     * forum id
     */
    long forumId;

    long folderId;

    private String draftText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_chat);

        // The order matters: viewModel is assigned in observeViewModel, so loadForumInfo and
        // clearGroupSession must come after it. The observers also use the adapter that initViews
        // creates.
        initIntentParams();
        initViews();
        observeViewModel();
        loadForumInfo();
        viewModel.clearGroupSession(folderId);
        // The folder id, narrowed to int, is also the notification id, so opening the chat
        // dismisses that folder's notification.
        NotificationUtil.cancelNotification((int) folderId, this);
    }

    /**
     * 初始化意图传递参数
     */
    private void initIntentParams() {
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        userId = accountService.getUid();
        // Both ids default to 0 when the extra is missing, and loadForumInfo then skips every
        // request.
        forumId = getIntent().getLongExtra("FORUM_ID", 0);
        folderId = getIntent().getLongExtra("FOLDER_ID", 0);
        imSessionManager = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.item_loadmore, null, false);
        messageAdapter = new GroupMessageAdapter(getSupportFragmentManager(), this, this);
        messageAdapter.setSelfUid(userId);

        messageListView = findViewById(R.id.lv_message);
        // The load-more row sits at list position 0, so every list position is one higher than the
        // adapter index while it is attached.
        messageListView.addHeaderView(loadMoreView);
        messageListView.setOnScrollListener(this);
        messageListView.setOnItemLongClickListener(this);
        messageListView.setAdapter(messageAdapter);

        inputFragment = (BaseChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_input);
        inputFragment.setListener(this);
        // The text read back from the session manager is kept in draftText so saveDraft can tell
        // whether the input has changed since.
        draftText = imSessionManager.getSessionNameOf(forumId, folderId);
        inputFragment.setInputText(draftText);

        dismissInputView = findViewById(R.id.view_dismiss_input);
        dismissInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFragment.closeInput();
            }
        });

        imeRootLayout = findViewById(R.id.ime_activity_root);
        imeRootLayout.setImeListener(this);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupChatViewModel2.class);
        viewModel.getGroupUpdates().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object groupListEvent) {
                handleGroupList((GroupListEvent) groupListEvent);
            }

            public void handleGroupList(@Nullable GroupListEvent event) {
                // Group lists without a groups field are ignored, and so are null events.
                if (event == null || event.groups == null) {
                    return;
                }
                findForumInfo(event.groups);
            }
        });

        viewModel.getMemberUpdates().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object message) {
                handleGroupMessage((GroupMessageEvent) message);
            }

            public void handleGroupMessage(@Nullable GroupMessageEvent event) {
                ImGroupMsgInfo message = event.message;
                // A single incoming message is applied only if it is for this forum and folder. It
                // is wrapped in a one-item list and appended at the bottom.
                if (forumId == message.groupId && folderId == message.folderId) {
                    List<ImGroupMsgInfo> messageList = new ArrayList<ImGroupMsgInfo>();
                    messageList.add(message);
                    onMessagesLoaded(message.groupId, message.folderId, messageList);
                }
            }
        });

        viewModel.getMemberEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object messageReceiveEvent) {
                handleMessageReceived((GroupMessageReceivedEvent) messageReceiveEvent);
            }

            public void handleMessageReceived(@Nullable GroupMessageReceivedEvent event) {
                ImGroupMsgInfo messageInfo = event.message;
                // The sent message is matched in the adapter by its seqId, and its row takes the
                // new sendType as its send state.
                updateMessageState(messageInfo.groupId, messageInfo.folderId, messageInfo.seqId, messageInfo.sendType);
            }
        });

        viewModel.getMsgEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object groupMsgListEvent) {
                handleMsgList((GroupMsgListEvent) groupMsgListEvent);
            }

            public void handleMsgList(@Nullable GroupMsgListEvent event) {
                // onHistoryLoaded checks the ids itself, so this observer passes every history
                // event straight through.
                onHistoryLoaded(event.groupId, event.folderId, event.msgs);
            }
        });

        viewModel.getChatEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object refreshEvent) {
                handleRefresh((RefreshEvent) refreshEvent);
            }

            public void handleRefresh(@Nullable RefreshEvent event) {
                // Every RefreshEvent shows the slow-down toast, whatever it contains.
                ToastUtil.showLongToastRes(ForumChatActivity.this, R.string.str_please_slow_down);
            }
        });

        viewModel.getKickEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object kickEvent) {
                handleKick((GroupIdPair) kickEvent);
            }

            public void handleKick(@Nullable GroupIdPair event) {
                // In a kick event, toId is compared with the forum id and fromId with the folder
                // id. A match empties the list and removes the load-more row.
                if (event.toId == forumId && event.fromId == folderId) {
                    ForumChatActivity.this.clearMessages();
                }
            }
        });

        viewModel.getGroupStatusEvents().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object groupStatusEvent) {
                handleGroupStatus((GroupStatusEvent) groupStatusEvent);
            }

            public void handleGroupStatus(@Nullable GroupStatusEvent event) {
                onForumClosed(event.status, event.groupId, event.folderId, event.uid);
            }
        });
    }

    private void updateForumInfo(GroupInfo forumInfo) {
        // Only info for this exact forum and folder replaces the stored value. A mismatched
        // argument leaves the earlier info, and the title stays as it was.
        if (forumInfo.groupId == forumId && forumInfo.subGroupId == folderId) {
            this.forumInfo = forumInfo;
        }

        if (this.forumInfo == null) {
            Logger.error(this, "forum info is null, id: %d", forumId);
            return;
        }
        getSupportActionBar().setTitle(this.forumInfo.name);
    }

    private void findForumInfo(List<GroupInfo> groups) {
        // The first entry matching both ids wins. If nothing matches, any info found earlier is
        // kept.
        for (GroupInfo info : groups) {
            if (info.groupId == forumId && info.subGroupId == folderId) {
                forumInfo = info;
                break;
            }
        }
        // The activity closes only when no matching info has been found so far.
        if (forumInfo == null) {
            Logger.error(this, "forum info is null, id: %d", forumId);
            finish();
            return;
        }

        getSupportActionBar().setTitle(forumInfo.name);
    }

    private void loadForumInfo() {
        // If either id is 0, nothing is requested and loadingHistory stays false.
        if (forumId == 0 || folderId == 0) return;

        // Cached info is used directly. Otherwise a refresh is requested, and its result comes
        // back through the group-updates observer into findForumInfo.
        GroupInfo group = viewModel.getGroupInfo((int) forumId, (int) folderId);
        if (group != null) {
            updateForumInfo(group);
        } else {
            viewModel.refreshGroup((int) forumId, (int) folderId);
        }

        // This requests the first page, at offset 0 with 20 messages. Setting loadingHistory first
        // stops onScroll from asking again before onHistoryLoaded clears it.
        loadingHistory = true;
        viewModel.markRead(forumId, folderId, 0L, 20L);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value that onOptionsItemSelected checks for the detail button.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.forum_detail)
                .setIcon(R.drawable.ic_forum_detail)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The settings screen gets the timestamp of the newest row in the list, or -1 when the
            // list is empty.
            long lastTime = messageAdapter.isEmpty() ? -1 :
                    messageAdapter.getItem(messageAdapter.getCount() - 1).getTimeStamp();
            ActivityNavigator.openForumSetting(this, forumId, folderId, lastTime);
            return true;
        } else if (item.getItemId() == android.R.id.home) {

            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Logger.info(this, "-- onCreateContextMenu  --");
        int position = -1;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            // The header count is subtracted so the position becomes an adapter index. With the
            // one load-more row, list position 3 is message 2.
            position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - messageListView.getHeaderViewsCount();
        }

        if (position == -1) return;
    }

    public void onMentionsChanged(int deletePos, @NonNull List<String> mentions) {
        if (inputFragment != null) {
            inputFragment.onMentionsChanged(deletePos, mentions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is paired with quitGroup in onPause, so the screen is joined only while it is in
        // the foreground.
        viewModel.joinGroup(forumId, folderId);
    }

    private void saveDraft() {
        String editContent = inputFragment.getInputText();
        // The draft is saved only when the text differs from the last saved draft, and either the
        // new text is non-blank or a draft existed before. Clearing a stored "hi" therefore saves
        // "", while typing only spaces with no earlier draft saves nothing.
        if ((!StringUtils2.isEmpty(editContent.trim()) || !StringUtils2.isEmpty(draftText)) && !editContent.equals(draftText)) {
            updateDraftTime(System.currentTimeMillis());
            imSessionManager.updateSession(forumId, folderId, editContent);
            draftText = editContent;
        }
    }


    private void updateDraftTime(long lastTime) {
        if (lastTime == 0) {
            System.currentTimeMillis();
        }
    }

    public void sendText(String content) {
        // Sends are ignored until forumInfo has been resolved. The sender uid is read fresh from
        // the login info, not taken from userId.
        if (forumInfo == null || StringUtils2.isEmpty(content)) return;
        viewModel.sendTextMsg(forumId, folderId, content, accountService.getLoginUserInfo().uid);
    }

    public void sendTextWithFlag(String content) {
        if (forumInfo == null || StringUtils2.isEmpty(content)) {
            return;
        }
        // The photo task uses this path to send each picked photo path through sendMsg with a
        // trailing 0L.
        viewModel.sendMsg(forumId, folderId, content, accountService.getLoginUserInfo().uid, 0L);
    }

    private void removeLoadMoreIfEnd(List<ImGroupMsgInfo> messages) {
        // A page shorter than 20 means there is no older history. The header and the scroll
        // listener are both removed, so onScroll stops asking, e.g. after a page of 12.
        if (messages.size() < 20) {
            messageListView.removeHeaderView(loadMoreView);
            messageListView.setOnScrollListener(null);
        }
    }

    public void onMessagesLoaded(long groupId, long folderId, List<ImGroupMsgInfo> messages) {
        appendMessages(groupId, folderId, messages, false);
    }

    private void appendHistory(long groupId, long folderId, List<ImGroupMsgInfo> messages) {
        if (!messages.isEmpty()) {
            int oldCount = messageAdapter.getCount();
            messageAdapter.prependMessages(messages);
            int newCount = messageAdapter.getCount();
            // The list is scrolled by the number of rows added, so it stays near the rows that
            // were on screen instead of jumping to the top. For example, 20 rows prepended to 30
            // gives setSelection(20).
            int scrollTo = newCount - oldCount;
            messageListView.setSelection(scrollTo);
        }
    }

    private void appendMessages(long groupId, long folderId, List<ImGroupMsgInfo> messages, boolean atHead) {
        if (atHead) {
            messageAdapter.prependMessages(messages);
            // isAtBottom is checked after the rows are added. So whenever the last message is not
            // the visible last row, the list jumps to it.
            if (!isAtBottom()) {
                scrollToBottom();
            }
        } else if (!messages.isEmpty()) {
            messageAdapter.appendMessages(messages);
            if (!isAtBottom()) {
                scrollToBottom();
            }
        }
    }

    private boolean isAtBottom() {
        // This compares list positions with the adapter count, so it is offset by one while the
        // load-more header is attached.
        return messageListView.getLastVisiblePosition() == (messageAdapter.getCount() - 1);
    }

    public void clearMessages() {
        messageAdapter.clear();
        // The scroll listener stays set, but onScroll needs a non-empty adapter, so no history
        // request goes out until messages arrive again.
        messageListView.removeHeaderView(loadMoreView);
    }

    public void onForumClosed(int code, int groupId, int folderId, long uid) {
        // The screen closes only for a status with code 200 that concerns this user, this forum
        // and this folder.
        if (uid == userId && groupId == forumId && folderId == this.folderId && code == 200) {
            finish();
        }
    }

    private void scrollToBottom() {
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    protected void onPause() {
        // The draft is saved before super.onPause and before quitting the group.
        saveDraft();
        super.onPause();
        viewModel.quitGroup(forumId, folderId);
    }

    public void updateMessageState(long groupId, long folderId, long msgId, int sendMsgState) {
        Logger.debug(this, "message state: %d", msgId);
        // msgId here is the message's seqId. Updates for other forums or folders are ignored.
        if (groupId == forumId && folderId == this.folderId) {
            messageAdapter.updateSendState(msgId, sendMsgState);
        }
    }

    public void onHistoryLoaded(long groupId, long folderId, List<ImGroupMsgInfo> messages) {
        if (groupId != forumId || folderId != this.folderId) return;
        Logger.debug(this, "more history messages loaded, size: %d", messages.size());
        removeLoadMoreIfEnd(messages);
        appendHistory(groupId, folderId, messages);
        loadingHistory = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This triggers when the top row is visible, no request is pending and the list has
        // messages. The offset is the current count, so with 40 rows loaded it asks for 20
        // starting at 40.
        if (firstVisibleItem == 0 && !loadingHistory && messageAdapter.getCount() > 0) {
            loadingHistory = true;
            Logger.debug(this, "querying history messages");
            if (forumInfo != null) {
                viewModel.markRead(forumInfo.groupId, forumInfo.subGroupId, messageAdapter.getCount(), 20);
            }
        }
    }

    /**
     * Holds the message awaiting delete confirmation. DeleteMessageConfirm is given this activity
     * rather than the message itself.
     */
    public ImGroupMsgInfo pendingDeleteMsg;

    public void confirmDeleteMessage(ImGroupMsgInfo msgInfo) {
        pendingDeleteMsg = msgInfo;
        final DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.ctx_del_msg_reminder);
        builder.setOnConfirmListener(new DeleteMessageConfirm(this));
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // getAdapter() returns the header-wrapping adapter, so i counts the load-more row. For
        // that row getItem yields null, and the method returns false.
        final ImGroupMsgInfo message = (ImGroupMsgInfo) messageListView.getAdapter().getItem(i);
        if (message != null) {
            String messageText = message.msgText;
            final ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.ctx_edit_title);
            // The copy option is offered only for messages that have neither image nor image-sound
            // content. Delete is always offered.
            boolean show = MessageUtil.hasImage(messageText) || MessageUtil.hasImageSound(messageText);
            if (!show) {
                builder.setPositiveText(R.string.ctx_copy_from_list);
            }
            builder.setNegativeText(R.string.ctx_delete_from_list);
            builder.setDialogListener(new MessageActionListener(this, message));
            DialogControl.INSTANCE.show(builder.build(ConfirmDialog.class));
            return true;
        }
        return false;
    }

    @Override
    public void onResend(final ImGroupMsgInfo msg) {
        final DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.message_resend);
        builder.setPositiveText(R.string.btn_confirm);
        builder.setOnConfirmListener(new ResendConfirm(this, msg));
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void onImeShown() {
        dismissInputView.setVisibility(View.VISIBLE);
        // Fragments are told they are hidden while the soft keyboard is up, and told they are
        // visible again in onImeHidden.
        FragmentVisibility.dispatchVisibility(getSupportFragmentManager(), false);
    }

    @Override
    public void onImeHidden() {
        dismissInputView.setVisibility(View.GONE);
        FragmentVisibility.dispatchVisibility(getSupportFragmentManager(), true);
    }

    @Override
    public void onPanelShown() {
        dismissInputView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelHidden() {
        dismissInputView.setVisibility(View.GONE);
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public GroupChatViewModel2 getViewModel() {
        return viewModel;
    }
}
