/*
 * Runs a one-to-one chat screen with a single peer, whose uid comes from the launching intent.
 * onCreate wires up the message list and a header row that marks where older history can load,
 * restores any saved draft, fills the peer's channel banner and asks the IM manager for the newest
 * page. Replies arrive through the IM callback methods, which wrap raw MessageInfo records into
 * adapter items and then append or prepend them. Scrolling to the top asks for further pages until
 * a short page comes back, and loadingMore keeps one page request outstanding at a time. Lifecycle
 * hooks keep the draft store's active chat, the saved draft and read-status sync in step with
 * whether the screen is showing.
 */
package com.yy.a.velrilor.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.chat.AudioFiles;
import com.yy.a.appmodel.chat.ChatMessageItem2;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.util.UserStatusFormatter;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.velrilor.util.AudioStreamReceiver;
import com.yy.a.velrilor.widget.ChannelMoreMenu;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog.ConfirmListener;
import com.yy.a.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.a.widget.dialog.ConfirmDialog.ConfirmDialogBuilder;
import com.yy.a.widget.dialog.DialogCallbacks.ButtonClickListener;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.actionbar.SimpleSubMenuItem;
import com.yy.androidlib.widget.actionbar.SubMenu;
import com.yy.sdk.TypeInfo.BuddyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 私信聊天
 */
public class ImChatActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener, ImCallback.ImClearHistoryCallback, ImCallback.ImMsgStateUpdatedCallback,
        ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImUpdateRemarkCallback, ImCallback.ImUserChannelCallback,
        ImCallback.LatestMessagesLoad, ImCallback.MessageCallback, ImCallback.MoreMessagesLoad,
        VoiceMessageCallback.VoicePlay, ChatAdapter.MessageActionListener, ChatInputFragment.EmotionStateListener {
    /**
     * Intent extra key for the peer's uid as a long; when the extra is missing, onCreate reads 0.
     */
    public static final String EXTRA_USER_ID = "USER_ID";

    /**
     * Request code for the remark editor; onActivityResult uses it to save the returned text as
     * the peer's remark.
     */
    public static final int REQUEST_CODE_INPUT = 1;

    // IM发送后10s刷新消息列表
    public static final long REFRESH_DELAY_MS = 10 * 1000;

    /**
     * Number of messages asked for in each load; a reply shorter than this is taken as the start
     * of history (see removeLoadHeader).
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Id of the overflow action item; tapping it toggles the submenu that buildSubMenu builds
     * fresh each time.
     */
    private static final int MENU_ITEM_ID = 1;

    /**
     * Injected session; onCreate uses only its uid, so the adapter can tell the user's own
     * messages from the peer's.
     */
    @InjectBean
    UserSession userSession;

    private long userId;

    private ListView messageList;

    private ChatInputFragment inputFragment;

    private ChatAdapter chatAdapter;

    private Handler handler;

    private View headerView;

    private View inputBar;

    /**
     * True while a latest-page or older-page request is outstanding; onScroll starts no new load
     * until a loaded callback clears it.
     */
    private boolean loadingMore;

    private AudioStreamReceiver audioReceiver;

    /**
     * Message picked for resend; the confirm listener reads it when the user agrees.
     */
    private MessageInfo pendingMessage;

    /**
     * Message picked for deletion; the confirm listener in confirmDeleteMessage reads it.
     */
    private ChatMessageItem2 selectedMessage;

    /**
     * Last draft text read from or written to the draft store; saveDraft compares against it so an
     * unchanged draft is not written again.
     */
    private String draftText;

    /**
     * Set only by onImQueryUserInfoAck, for this peer and only when its status is non-null;
     * updateTitle and sendUserNotice do nothing while it is null.
     */
    private BuddyInfo buddyInfo;

    private View channelView;

    private TextView channelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);

        loadingMore = false;

        // With no extra, userId becomes 0 and every later lookup and load is made for uid 0.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        long uid = userSession.getUid();

        // The adapter gets both uids and both profiles so it can lay out outgoing and incoming
        // rows differently.
        chatAdapter = new ChatAdapter(getSupportFragmentManager(), this, this);
        chatAdapter.setSelfUid(uid);
        chatAdapter.setSelfInfo(AppModel.INSTANCE.getImManager().getUserInfo(uid));
        chatAdapter.setBuddyInfo(AppModel.INSTANCE.getImManager().getUserInfo(userId));
        chatAdapter.setBuddyUid(userId);

        messageList = (ListView) findViewById(R.id.message_list);
        // The header is added before setAdapter, because ListView on older platform versions
        // accepts headers only before an adapter is set.
        headerView =
                ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.im_chat_list_header, null, false);
        messageList.addHeaderView(headerView);
        messageList.setOnScrollListener(this);
        messageList.setOnItemLongClickListener(this);
        messageList.setAdapter(chatAdapter);

        inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.input_fragment);
        // Restores the draft saved for this peer, and keeps it in draftText as the baseline for
        // saveDraft.
        draftText = AppModel.INSTANCE.getDraftStore().getDraft(userId);
        inputFragment.setInputText(draftText);

        inputBar = findViewById(R.id.input_bar);
        inputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFragment.closeInputPanel();
            }
        });

        inputFragment.setEmotionListener(this);

        handler = new Handler();

        // If the peer's info is already cached, the title is filled at once instead of waiting for
        // the query callback.
        BuddyInfo buddy = AppModel.INSTANCE.getImManager().getBuddyInfo(userId);
        if (buddy != null) {
            onImQueryUserInfoAck(buddy);
        }

        channelView = findViewById(R.id.channel);
        channelText = (TextView) findViewById(R.id.channel_name);
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuddyInfo buddy = AppModel.INSTANCE.getImManager().getBuddyInfo(userId);
                if (buddy != null) {
                    if (buddy.channelData != null && buddy.channelData.sid > 0) {
                        ChannelNavigator.openChannel(ImChatActivity.this, buddy.channelData.sid, buddy.channelData.sid,
                                "enter_channel_type_other_profile");
                    }
                }
            }
        });
        // Runs the banner update once now from cached data; later updates come when the callback
        // fires.
        onImUserChannelAck();

        AppModel.INSTANCE.getDraftStore().setActiveChat(userId);

        // Set before the request so that onScroll, which fires while the list first lays out with
        // row 0 visible, does not start an older-page load at the same time.
        loadingMore = true;
        AppModel.INSTANCE.getImManager().loadLatestMessages(userId, PAGE_SIZE);

        getSupportActionBar().setLogo(R.drawable.action_bar_selector_btn_chat);

        // Also called from onPlayStart; both calls reuse the same receiver instance.
        registerAudioReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAudioReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Observers are told the chat is showing on start and that it has ended on stop, so the
        // chat counts as active only while the activity is visible.
        NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatStarted(userId, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatFinished();
    }

    /**
     * Writes a summary entry for this peer holding the nick and empty text; a time of 0 means now.
     * For example, sendUserNotice(0) stamps the current clock, while sendUserNotice(t) stamps t.
     */
    private void sendUserNotice(long time) {
        if (buddyInfo == null || buddyInfo.userInfo == null || buddyInfo.userInfo.baseInfo == null) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        if (time != 0) {
            timestamp = time;
        }
        AppModel.INSTANCE.getDraftStore().saveSummary(userId, buddyInfo.userInfo.baseInfo.nick, "", timestamp);
    }

    /**
     * Writes the draft only when the text differs from draftText and the two are not both blank.
     * For example, draftText "hi" with input "" is saved, which replaces the stored draft with
     * empty text; input "  " with an empty draftText is skipped. A saved draft also refreshes the
     * summary timestamp through sendUserNotice.
     */
    private void saveDraft() {
        if (inputFragment != null) {
            String text = inputFragment.getInputText();
            boolean empty = StringUtil.isEmpty(text.trim()) && StringUtil.isEmpty(draftText);
            if (!empty && !text.equals(draftText)) {
                sendUserNotice(System.currentTimeMillis());
                AppModel.INSTANCE.getDraftStore().saveDraft(userId, text);
                draftText = text;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_ID, Menu.NONE, R.string.title_im_more)
                .setIcon(R.drawable.action_bar_selector_btn_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case MENU_ITEM_ID:
                buildSubMenu().toggle();
                break;
            case android.R.id.home:
                // The home button and back both open main tab 3 rather than simply finishing this
                // screen.
                ActivityNavigator.openMainTab(this, 3);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.openMainTab(this, 3);
    }

    /**
     * Builds the three overflow entries: profile, remark and clear history. Each click is handled
     * in the listener of its own item.
     */
    private SubMenu buildSubMenu() {
        SubMenu subMenu = new ChannelMoreMenu(this);

        SimpleSubMenuItem profile = new SimpleSubMenuItem(R.string.user_profile_actionbar_title) {
            @Override
            public void onClick(View anchor) {
                ActivityNavigator.openUserProfile(ImChatActivity.this, userId);
            }
        };
        subMenu.addItem(profile);

        SimpleSubMenuItem remark = new SimpleSubMenuItem(R.string.im_buddy_remark) {
            @Override
            public void onClick(View anchor) {
                // A missing remark is passed to the editor as an empty string; the edited text
                // comes back through onActivityResult under REQUEST_CODE_INPUT.
                String remark = AppModel.INSTANCE.getImManager().getRemark(userId);
                if (remark == null) {
                    remark = "";
                }
                ActivityNavigator.openInputEditor(ImChatActivity.this, REQUEST_CODE_INPUT, getString(R.string.im_buddy_remark),
                        remark, 0, 20);
            }
        };
        subMenu.addItem(remark);

        SimpleSubMenuItem clear = new SimpleSubMenuItem(R.string.im_clear_message_list) {
            @Override
            public void onClick(View anchor) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessageRes(R.string.im_clear_message_list_confirm);
                builder.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The progress indicator stays up until onImClearHistory or
                        // onImClearHistoryFail dismisses it.
                        AppModel.INSTANCE.getDialogManager().showProgress(ImChatActivity.this, R.string.app_ui_global_deleting);
                        AppModel.INSTANCE.getImManager().deleteHistory(userId);
                    }
                });
                AppModel.INSTANCE.getDialogManager().showDialog(ImChatActivity.this,
                        builder.build(DefaultConfirmDialog.class));
            }
        };
        subMenu.addItem(clear);

        return subMenu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the new remark is read from the "input" extra, and
        // onUpdateRemark later refreshes the title.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INPUT:
                    String remark = data.getStringExtra("input");
                    AppModel.INSTANCE.getImManager().saveRemark(userId, remark);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModel.INSTANCE.getDraftStore().setActiveChat(userId);
    }

    @Override
    protected void onPause() {
        // Saves the draft first, then clears the active chat (0 marks none), then sends one
        // read-status sync.
        saveDraft();

        super.onPause();

        AppModel.INSTANCE.getDraftStore().setActiveChat(0);

        // 离开聊天页面进行已读通知
        List<ChatMessageItem2> messages = chatAdapter.getMessages();
        if (messages != null) {
            // Walks from the newest message back to the first incoming one and syncs only that
            // one, so each pause makes at most one sync call.
            for (int i = messages.size() - 1; i >= 0; i--) {
                MessageInfo messageInfo = messages.get(i).getMessageInfo();
                if (!messageInfo.isOutgoing()) {
                    Logger2.info(this, "sync msg status with other clients, from = %d, msg = %d",
                            messageInfo.fromUid, messageInfo.msgId);
                    // 当前消息是接收的，发送已读通知
                    AppModel.INSTANCE.getImManager().syncMsgStatus(messageInfo.fromUid, messageInfo.msgId);
                    break;
                }
            }
        }
    }

    @Override
    public void onPlayStart(String audioId) {
        // Registers the headset and noisy-audio receiver each time playback starts, using the
        // instance kept in audioReceiver.
        registerAudioReceiver();
    }

    @Override
    public void onPlayStop(String audioId) {
    }

    @Override
    public void onPlayError(String audioId, int errorCode) {
    }

    /**
     * Returns false and shows a toast when the manager refuses the text. On success it posts a
     * redraw on the handler made in onCreate, which runs on the main thread, then returns true.
     */
    public boolean sendTextMessage(String text, String df) {
        if (!AppModel.INSTANCE.getImManager().sendText(text, df, userId)) {
            ToastUtil.showToast(this, 2131166671);
            return false;
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.notifyDataSetChanged();
                }
            }, REFRESH_DELAY_MS);
        }
        return true;
    }

    /**
     * 接收IM消息
     */
    @Override
    public void onMessageReceived(List<MessageInfo> messages) {
        Logger2.debug(this, "*********************onMessageReceived");
        showNewMessages(messages);
    }

    @Override
    public void onMessageContentUpdate(long msgId, String content, String extra) {
        chatAdapter.updateMessageContent(msgId, content, extra);
    }

    @Override
    public void onMessageSync(List<MessageInfo> messages) {
        // A sync drops every shown item and reloads the newest page, so the list is rebuilt from
        // the manager's current data.
        chatAdapter.clearMessages();
        AppModel.INSTANCE.getImManager().loadLatestMessages(userId, PAGE_SIZE);
    }

    @Override
    public void onLatestMessageLoaded(List<MessageInfo> messages) {
        // The header check runs first, so a first page shorter than PAGE_SIZE turns off paging
        // before the items are added.
        removeLoadHeader(messages);
        showNewMessages(messages);
        loadingMore = false;
    }

    private void removeLoadHeader(List<MessageInfo> messages) {
        // For example, a reply of 12 messages is below 20, so the header and scroll listener are
        // removed and onScroll no longer asks for pages. A reply of exactly 20 keeps them, and the
        // next reply, if empty, removes them.
        if (messages.size() < PAGE_SIZE) {
            messageList.removeHeaderView(headerView);
            messageList.setOnScrollListener(null);
        }
    }

    /**
     * Marks all as read only when the list already held items, the screen is not paused and the
     * first new message is incoming. It then wraps the batch, appends it and jumps to the last row
     * unless that row is already the last visible one.
     */
    private void showNewMessages(List<MessageInfo> messages) {
        if (!messages.isEmpty()) {
            if (chatAdapter.getCount() > 0 && !isPaused()) {
                if (!messages.get(0).isOutgoing()) {
                    AppModel.INSTANCE.getDraftStore().markAllRead();
                }
            }
        }

        List<ChatMessageItem2> items = wrapMessages(messages);
        if (!CollectionUtils.isEmpty(items)) {
            chatAdapter.appendMessages(items);
            if (!isAtBottom()) {
                scrollToBottom();
            }
        }
    }

    private boolean isAtBottom() {
        return messageList.getLastVisiblePosition() == chatAdapter.getCount() - 1;
    }

    private void scrollToBottom() {
        messageList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * After prepending, the list selects the position equal to the number of added items, so the
     * row that was on top before stays in view. For example, with 20 shown and 20 added, the count
     * becomes 40 and setSelection(20) is called.
     */
    private void showOlderMessages(List<MessageInfo> messages) {
        List<ChatMessageItem2> items = wrapMessages(messages);
        if (!CollectionUtils.isEmpty(items)) {
            int oldCount = chatAdapter.getCount();
            chatAdapter.prependMessages(items);
            int newCount = chatAdapter.getCount() - oldCount;
            messageList.setSelection(newCount);
        }
    }

    /**
     * Builds adapter items only for messages between the user and this peer; a message from uid 7
     * to uid 9 is dropped when userId is 5. Peer messages with state below 2 are gathered for a
     * single batched sync call. Remote-audio text is rewritten in place on the MessageInfo itself,
     * so callers see the change.
     */
    private List<ChatMessageItem2> wrapMessages(List<MessageInfo> messages) {
        List<ChatMessageItem2> items = new ArrayList<ChatMessageItem2>();
        List<MessageInfo> needSync = new ArrayList<MessageInfo>();
        for (MessageInfo message : messages) {
            if (message.fromUid == userId) {
                if (message.getMsgState() < 2) {
                    needSync.add(message);
                }
                if (AudioFiles.isRemoteAudio(message.text)) {
                    message.text = AudioFiles.toAudioText(message);
                }
            }
            if (message.fromUid == userId || message.toUid == userId) {
                ChatMessageItem2 item = new ChatMessageItem2(message);
                items.add(item);
            }
        }
        if (!CollectionUtils.isEmpty(needSync)) {
            AppModel.INSTANCE.getImManager().syncMessages(needSync);
        }
        return items;
    }

    /**
     * 拉取用户信息返回
     */
    @Override
    public void onImQueryUserInfoAck(BuddyInfo buddy) {
        // Acks for other uids are ignored, and a buddy with a null status is not stored.
        if (userId == buddy.userInfo.baseInfo.uid) {
            if (buddy.status.status != null) {
                buddyInfo = buddy;
                updateTitle();
            }
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
        // do nothing
    }

    private void updateTitle() {
        if (buddyInfo != null) {
            String remark = AppModel.INSTANCE.getImManager().getRemark(userId);
            // A non-empty remark wins over the nick for the title; the subtitle shows the
            // formatted online status.
            String title = StringUtil.isEmpty(remark) ? buddyInfo.userInfo.baseInfo.nick : remark;
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(UserStatusFormatter.format(this, buddyInfo));
        }
    }

    @Override
    public void onImMsgStateUpdated(SparseArray<Set<Integer>> msgIds, int msgState) {
        // The map is keyed by int, so the long uid is cast to int for the lookup; the value for
        // this peer is passed on as is, even when it is null.
        Set<Integer> openedMsgId = msgIds.get((int) userId);
        chatAdapter.updateMsgState(openedMsgId, msgState);
    }

    @Override
    public void onMoreMessageLoaded(List<MessageInfo> messages) {
        Logger2.info(this, "more history messages loaded, size: %d", messages.size());
        removeLoadHeader(messages);
        showOlderMessages(messages);
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A load starts only when the top row is visible, no request is pending and the list is
        // not empty; the current count is the offset. For example, with 40 items shown it calls
        // loadOlderMessages(userId, 40, 20).
        if (firstVisibleItem == 0 && !loadingMore) {
            if (chatAdapter.getCount() > 0) {
                loadingMore = true;
                AppModel.INSTANCE.getImManager()
                        .loadOlderMessages(userId, chatAdapter.getCount(), PAGE_SIZE);
            }
        }
    }

    /**
     * Stores the target in selectedMessage. On confirm it removes the item from the adapter's list
     * and redraws first, then asks the manager to delete that message id.
     */
    private void confirmDeleteMessage(final ChatMessageItem2 message) {
        selectedMessage = message;
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessageRes(R.string.delete_item_confirm);
        builder.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                chatAdapter.getMessages().remove(selectedMessage);
                chatAdapter.notifyDataSetChanged();
                AppModel.INSTANCE.getImManager().deleteMessage(userId, selectedMessage.getMessageInfo().getMsgId());
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void resendMessage(MessageInfo message) {
        // Stores the message in pendingMessage, and the manager resends it only after the user
        // confirms.
        pendingMessage = message;
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessageRes(R.string.msg_resend_confirm);
        builder.setPositiveTextRes(R.string.ok);
        builder.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                AppModel.INSTANCE.getImManager().resendMessage(pendingMessage);
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        boolean consumed = false;
        // The list's own adapter counts the header, whose item is null, so a long press on the
        // header is not consumed.
        final ChatMessageItem2 item = (ChatMessageItem2) messageList.getAdapter().getItem(arg2);

        if (item != null && item.getMessageInfo() != null) {
            consumed = true;
            String text = item.getMessageInfo().getText();

            ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
            builder.setMessageRes(R.string.im_msg_copy_confirm_message);
            // The copy button is added only for text messages; audio messages get the delete
            // button alone.
            if (!AudioFiles.isLocalAudio(text) && !AudioFiles.isRemoteAudio(text)) {
                builder.setPositiveTextRes(R.string.button_text_copyandcancel);
            }
            builder.setNegativeTextRes(R.string.delete);
            builder.setCallback(new ButtonClickListener() {
                @Override
                public void onPositiveButtonClicked(int requestCode) {
                    AppModel.INSTANCE.getDialogManager().dismissDialog();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(item.getMessageInfo().getText());
                    Toast.makeText(getApplicationContext(), R.string.im_copied_to_clipboard,
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNegativeButtonClicked(int requestCode) {
                    AppModel.INSTANCE.getDialogManager().dismissDialog();
                    // Delete does not act at once; it closes this dialog and opens a second
                    // confirmation.
                    confirmDeleteMessage(item);
                }
            });
            AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(ConfirmDialog.class));
        }
        return consumed;
    }

    @Override
    public void onUpdateRemark(long uid, String remark) {
        updateTitle();
    }

    @Override
    public void onImClearHistory(long uid) {
        // Besides emptying the list, this removes the header, since no older history is left to
        // load, and closes the progress shown by the clear action.
        chatAdapter.clearMessages();
        messageList.removeHeaderView(headerView);
        AppModel.INSTANCE.getDialogManager().dismissProgress();
    }

    @Override
    public void onImClearHistoryFail(long uid) {
        AppModel.INSTANCE.getDialogManager().dismissProgress();
        ToastUtil.showToast(this, R.string.im_clear_message_list_failed);
    }

    @Override
    public void onImUserChannelAck() {
        BuddyInfo buddy = AppModel.INSTANCE.getImManager().getBuddyInfo(userId);
        // The banner is hidden when there is no buddy, no channel data or a sid of 0 or less;
        // otherwise it shows the sid and the channel description.
        if (buddy == null || buddy.channelData == null || buddy.channelData.sid <= 0) {
            channelView.setVisibility(View.GONE);
        } else {
            channelText.setText(getString(R.string.im_chat_from_channel, buddy.channelData.sid,
                    buddy.channelData.description));
            channelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers on the application context for two actions: audio becoming noisy and headset plug
     * changes. Each call registers the same receiver instance again.
     */
    private void registerAudioReceiver() {
        if (audioReceiver == null) {
            audioReceiver = new AudioStreamReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        getPageActivity().getApplication().registerReceiver(audioReceiver, filter);
    }

    private void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Any exception from unregistering is swallowed, for example when the receiver was
                // never registered.
                getPageActivity().getApplication().unregisterReceiver(audioReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onEmotOpen() {
        // Shows the bar when the emotion panel opens; tapping the bar closes the panel, through
        // the listener set in onCreate.
        findViewById(R.id.input_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmotClose() {
        findViewById(R.id.input_bar).setVisibility(View.GONE);
    }

    public void finishIfPaused() {
        // Shows the input bar; hideInputBar hides it again.
        inputBar.setVisibility(View.VISIBLE);
    }

    public void hideInputBar() {
        inputBar.setVisibility(View.GONE);
    }
}
