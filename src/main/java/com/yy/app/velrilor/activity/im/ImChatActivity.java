/*
 * Runs one private chat screen with the peer whose uid arrives in the intent extra. On creation it
 * configures the message adapter, restores the saved draft, marks the chat active and asks the IM
 * model for the latest page of messages. Results return through the IM callbacks: the latest page
 * is appended, and older pages are prepended as the user scrolls to the top, with loadingHistory
 * preventing overlapping requests. Leaving the screen saves a changed draft, clears the active
 * chat and syncs the read state of the newest incoming message. Dialogs handle resending, copying,
 * deleting and clearing history, and an audio receiver is registered for headset and noisy-output
 * broadcasts.
 */
package com.yy.app.velrilor.activity.im;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.recommend.PrivateMessageItem;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.ImConstants;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.util.AudioStreamReceiver;
import com.yy.a.velrilor.widget.ForumSubMenu;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.actionbar.SubMenu;
import com.yy.androidlib.widget.dialog.ConfirmDialog;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ImChatActivity extends BaseFragmentActivity implements
		ImCallback.MessageCallback,
		ImCallback.LatestMessagesLoad,
		ImCallback.MoreMessagesLoad,
		ImCallback.ImQueryUserInfoAckCallback,
		ImCallback.ImMsgStateUpdatedCallback,
        ImCallback.ImClearHistoryCallback,
        ImCallback.ImUserChannelCallback,
        AbsListView.OnScrollListener,
		MessageListAdapter.ResendListener,
		VoiceMessageCallback.VoicePlay,
        ImCallback.ImUpdateRemarkCallback,
        AdapterView.OnItemLongClickListener {

	@InjectBean
	AppLoginManager loginManager;

	/**
	 * Delay in milliseconds, here 10,000, before the refresh task posted after each successful
	 * send runs.
	 */
	public static final long SEND_TIMEOUT_MS = 10 * 1000;

	/**
	 * Used both as the number of messages requested per page and as the threshold below which
	 * paging stops.
	 */
	private static final int PAGE_SIZE = 20;

	private ListView messageList;
	private View headerView;
	MessageListAdapter messageAdapter;

	/**
	 * Comes from EXTRA_USER_ID and defaults to 0 when the extra is missing.
	 */
	long peerUid;

	private Handler handler;
	private TypeInfo.BuddyInfo buddyInfo;

	private ChatInputFragment inputFragment;

	/**
	 * Read only when the resend dialog is confirmed, so a later resend request replaces the
	 * message that a pending dialog will resend.
	 */
	MessageInfo pendingMessage;

    PrivateMessageItem messageToDelete;

    /**
     * Last draft loaded or saved, compared with the input box to decide whether saving is needed.
     */
    private String draftText;

    private View channelView;

    private TextView channelText;

    private AudioStreamReceiver audioReceiver;

    private static final int MENU_TOGGLE_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_activity);
		// Uses the adapter's self and peer uid and portraits set here before the list is given the
		// adapter.
		loadingHistory = false;

		peerUid = getIntent().getLongExtra(EXTRA_USER_ID, 0L);
		long uid = loginManager.getUid();

		messageAdapter = new MessageListAdapter(getSupportFragmentManager(), this, this);
		messageAdapter.setSelfUid(uid);
        messageAdapter.setSelfPortrait(AppManager.INSTANCE.getImModel().getPortrait(uid));
        messageAdapter.setPeerPortrait(AppManager.INSTANCE.getImModel().getPortrait(peerUid));
        messageAdapter.setPeerUid(peerUid);
		messageList = (ListView) findViewById(R.id.message_list);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.chat_message_item_empty_view, null, false);
		// The header is added before setAdapter, which older platform versions require.
		messageList.addHeaderView(headerView);
		messageList.setOnScrollListener(this);
		messageList.setOnItemLongClickListener(this);
		messageList.setAdapter(messageAdapter);

		inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentById(
				R.id.input_view);
        // The draft is loaded before the input is filled, so finishIfPaused can later tell whether
        // the text changed.
        draftText = AppManager.INSTANCE.getSessionModel().getDraft(peerUid);
        inputFragment.setInputText(draftText);

		handler = new Handler();

		TypeInfo.BuddyInfo buddyInfo = AppManager.INSTANCE.getImModel().getBuddyInfo(peerUid);
		if (buddyInfo != null) {
			// Cached buddy info sets the title at once instead of waiting for a query reply.
			onImQueryUserInfoAck(buddyInfo);
		}

        channelView = findViewById(R.id.ll_channel);
        channelText = (TextView)findViewById(R.id.tv_channel);
        channelView.setOnClickListener(new ProfileClickListener(this));
        // Called directly to set the channel row's initial visibility from any cached buddy info.
        onImUserChannelAck();

		AppManager.INSTANCE.getSessionModel().setActiveChat(peerUid);

		// The flag is set before the request so scroll callbacks fired while the first page
		// arrives don't ask for older messages.
		loadingHistory = true;
		AppManager.INSTANCE.getImModel().loadLatestMessages(peerUid, PAGE_SIZE);

        getSupportActionBar().setLogo(R.drawable.bg_chat_small_logo);

        // Registers the audio receiver once at creation; unregisterAudioReceiver undoes it in
        // onDestroy.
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
		// Observers learn which peer is on screen while the activity is visible; onStop reports
		// the end.
		NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatStarted(
				peerUid, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatFinished();
	}

	/**
	 * A sendTs of 0 is replaced by the current time. Nothing is updated until buddy info has been
	 * received, as in the other chat screen.
	 */
	private void updateSessionTime(long sendTs) {
		if (buddyInfo == null) {
			return;
		}
		if (sendTs == 0) {
			sendTs = System.currentTimeMillis();
		}
        // The session entry uses the peer's nickname and an empty preview text.
        AppManager.INSTANCE.getSessionModel().updateSession(peerUid, buddyInfo.userInfo.baseInfo.nick, "", sendTs);
	}

    /**
     * Saves the input as the draft when it differs from the last one; e.g. draft "hi" with an
     * empty box is saved as "", clearing the draft.
     */
    private void finishIfPaused() {
        if (inputFragment != null) {
            String inputText = inputFragment.getInputText();

            // True only when the trimmed input and the stored draft are both empty, so whitespace
            // alone never creates a draft.
            boolean pendingNothing = StringUtils2.isEmpty(inputText.trim())
                    && StringUtils2.isEmpty(draftText);
            if (pendingNothing || inputText.equals(draftText)) {
                return;
            }

            // The session's time is bumped so the draft's chat moves up in the session list.
            updateSessionTime(System.currentTimeMillis());
            AppManager.INSTANCE.getSessionModel().saveDraft(peerUid, inputText);
            draftText = inputText;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_TOGGLE_ID, 0, R.string.menu_title_more)
                .setIcon(R.drawable.ic_menu_toggle_selector)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case MENU_TOGGLE_ID:
                // A fresh submenu is built on every tap and then toggled.
                SubMenu subMenu = createOverflowMenu();
                subMenu.toggle();
                break;
            case android.R.id.home:
                // Home and back both open main tab 2 with the stack cleared instead of just
                // finishing.
                NavigationUtil.openMainTabCleared(this, 2);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        NavigationUtil.openMainTabCleared(this, 2);
    }

    private SubMenu createOverflowMenu() {
        SubMenu subMenu = new ForumSubMenu(this);
        subMenu.addItem(new ViewProfileMenuItem(this, R.string.view_profile));
        subMenu.addItem(new RemarkMenuItem(this, R.string.menu_remark));
        subMenu.addItem(new ClearChatMenuItem(this, R.string.menu_clear_chat));

        return subMenu;
    }

    public static final int REQUEST_INPUT = 1;

    public static final String EXTRA_USER_ID = "USER_ID";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful input result carries the new remark in the "input" extra; onUpdateRemark
        // later refreshes the title.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INPUT) {
            String inputText = data.getStringExtra("input");
            AppManager.INSTANCE.getImModel().updateRemark(peerUid, inputText);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		AppManager.INSTANCE.getSessionModel().setActiveChat(peerUid);
	}

    @Override
	protected void onPause() {
        // The draft is saved before the active chat is cleared.
        finishIfPaused();
		super.onPause();
		AppManager.INSTANCE.getSessionModel().setActiveChat(0);

		// sync msg status with other clients
		List<PrivateMessageItem> msgs = messageAdapter.getItems();
		if (msgs != null) {
			// Walks backward to find the newest message not sent by self, syncs only that one,
			// then stops.
			for (int i = msgs.size() - 1; i >= 0; i--) {
				MessageInfo msgInfo = msgs.get(i).getMessageInfo();
				if (!msgInfo.isFromSelf()) {
					LogUtil.debugFormat(this, "sync msg status with other clients, from = %d, msg = %d",
							msgInfo.fromUid, msgInfo.msgId);

					AppManager.INSTANCE.getImModel().syncMessageStatus(msgInfo.fromUid, msgInfo.msgId);
					break;
				}
			}
		}
	}

    @Override
	public void onPlayStart(String audioUri) {
        registerAudioReceiver();
	}

	@Override
	public void onPlayStop(String audioUri) {
	}

	@Override
	public void onPlayError(String audioUri, int errCode) {
	}

	public boolean sendMessage(String msg, String attrs) {
		if (!AppManager.INSTANCE.getImModel().sendMessage(msg, attrs, peerUid)) {
			// The toast appears and no refresh is scheduled when the model refuses the send.
			ToastUtil.showResource(this, R.string.network_unavailable);
			return false;
		}

		handler.postDelayed(new RefreshAdapterTask(this), SEND_TIMEOUT_MS);

		return true;
	}

	@Override
	public void onMessageReceived(List<MessageInfo> msgs) {
		LogUtil.error(this, "*********************onMessageReceived");
		showIncomingMessages(msgs);
	}

	@Override
	public void onMessageContentUpdate(long msgId, String content, String attr) {
		messageAdapter.replaceText(msgId, content, attr);
	}

	@Override
	public void onMessageSync(List<MessageInfo> msgs) {
		// refresh the entire chat
		messageAdapter.clearItems();
		// Clearing first makes the reloaded page replace the old rows instead of adding to them.
		AppManager.INSTANCE.getImModel().loadLatestMessages(peerUid, PAGE_SIZE);
	}

	@Override
	public void onLatestMessageLoaded(List<MessageInfo> msgs) {
		// Order matters: the header decision uses the raw page size, and the flag is cleared only
		// after the rows are shown.
		hideHeaderIfShort(msgs);
		showIncomingMessages(msgs);

		loadingHistory = false;
	}

	private void hideHeaderIfShort(List<MessageInfo> msgs) {
		// Fewer than PAGE_SIZE messages, e.g. 12 of 20, means no older page exists, so the header
		// and scroll listener are removed and paging stops; exactly 20 keeps paging on.
		if (msgs.size() < PAGE_SIZE) {
			messageList.removeHeaderView(headerView);
			messageList.setOnScrollListener(null);
		}
	}

	private void showIncomingMessages(List<MessageInfo> msgs) {
		// The notification is cleared only when rows already exist, the screen isn't paused and
		// the batch does not begin with one of self's messages; the first load into an empty list
		// never clears it.
		if (!msgs.isEmpty() && messageAdapter.getCount() > 0 && !isPaused()) {
			if (msgs.get(0).isFromSelf()) {
				// Don't clear notification of self
			} else {
				AppManager.INSTANCE.getSessionModel().clearNotification();
			}
		}

		List<PrivateMessageItem> items = convertMessages(msgs);
		if (!CollectionUtils.isEmpty(items)) {
			messageAdapter.appendItems(items);
			if (!isAtBottom()) {
				scrollToBottom();
			}
		}
	}

	/**
	 * Keeps only messages where the peer is sender or receiver, marks the peer's unread ones as
	 * read, and decodes encoded text in place.
	 */
	private List<PrivateMessageItem> convertMessages(List<MessageInfo> msgs) {
		List<PrivateMessageItem> chatList = new ArrayList<PrivateMessageItem>();

		List<MessageInfo> readList = new ArrayList<MessageInfo>();
		for (MessageInfo msg : msgs) {
			if (msg.fromUid == peerUid) {
				// Only messages from the peer with status below 2 are collected, and they are
				// marked read in one call after the loop.
				if (msg.getStatus() < 2)
					readList.add(msg);
                if (MessageUtil.isEncodedContent(msg.text)) {
                    // The text is overwritten on the MessageInfo itself, so the decoded content is
                    // what the adapter shows.
                    msg.text = MessageUtil.decodeContent(msg);
                }
			}

			if (msg.fromUid == peerUid || msg.toUid == peerUid) { // filter out msgs from other sessions
				chatList.add(new PrivateMessageItem(msg));
			}
		}

		if (!CollectionUtils.isEmpty(readList))
			AppManager.INSTANCE.getImModel().markMessagesRead(readList);
		return chatList;
	}

	private boolean isAtBottom() {
		// Compares list positions with adapter indexes; the header view, while present, shifts
		// list positions by one.
		return messageList.getLastVisiblePosition() == (messageAdapter.getCount() - 1);
	}

	private void scrollToBottom() {
		messageList.setSelection(messageAdapter.getCount() - 1);
	}

	@Override
	public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddy) {
		// Replies for other uids, and replies without status, are ignored.
		if (peerUid == buddy.userInfo.baseInfo.uid) {
			if (buddy.status.status != null) {
				this.buddyInfo = buddy;
				refreshTitle();
			}
		}
	}

	@Override
	public void onImQueryUserInfoFail(long uid) {
	}

	private void refreshTitle() {
		if (buddyInfo != null) {
            String remark = AppManager.INSTANCE.getImModel().getRemark(peerUid);
            String titleStr = buddyInfo.userInfo.baseInfo.nick;
            // A non-empty remark takes precedence over the nickname for the title.
            if (!StringUtils2.isEmpty(remark)) {
                titleStr = remark;
            }
            getSupportActionBar().setTitle(titleStr);
            getSupportActionBar().setSubtitle(ImConstants.getStatusText(this, buddyInfo));
		}
	}

	@Override
	public void onImMsgStateUpdated(SparseArray<Set<Integer>> updatedMsgs, int sessionType) {
		// The uid is narrowed to int to key the sparse array, and the set is null when the peer
		// has no entry; it is passed on as is.
		Set<Integer> msgIds = updatedMsgs.get((int) peerUid);
		messageAdapter.updateMessageStates(msgIds, sessionType);
	}

	/**
	 * True while a latest or older page is on request; set before each load and cleared in the
	 * load callbacks.
	 */
	private boolean loadingHistory = false;

	@Override
	public void onMoreMessageLoaded(List<MessageInfo> msgs) {
		LogUtil.debugFormat(this, "more history messages loaded, size: %d", msgs.size());
		hideHeaderIfShort(msgs);

		prependMessages(msgs);

		loadingHistory = false;
	}

	private void prependMessages(List<MessageInfo> msgs) {
		List<PrivateMessageItem> items = convertMessages(msgs);
		if (!CollectionUtils.isEmpty(items)) {
			int oldCount = messageAdapter.getCount();
			messageAdapter.prependItems(items);

			int newCount = messageAdapter.getCount();
			// The new selection equals the number of prepended rows; e.g. 20 rows plus 15 older
			// ones gives 35, and position 15 is selected so the view stays near the rows seen
			// before.
			int newLastIdx = newCount - oldCount;
			messageList.setSelection(newLastIdx);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the header or first row, so reaching the top asks for the next older page,
		// using the current row count as the offset.
		if (firstVisibleItem == 0 && !loadingHistory) {
			if (messageAdapter.getCount() > 0) {
				loadingHistory = true;
				AppManager.INSTANCE.getImModel().loadMoreMessages(peerUid, messageAdapter.getCount(), PAGE_SIZE);
			}
		}
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list's adapter wraps the header, so position i counts the header row; its item is
        // null, and the check below ignores it.
        PrivateMessageItem chatItem = (PrivateMessageItem) messageList.getAdapter().getItem(i);
        if (chatItem != null && chatItem.getMessageInfo() != null) {
            String text = chatItem.getMessageInfo().getContent();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.pvt_chat_delete_message_content_menu);
            // Copy is offered only for plain text; media and encoded content get only the delete
            // option.
            if (!MessageUtil.isMediaContent(text) && !MessageUtil.isEncodedContent(text)) {
                builder.setPositiveText(R.string.copy);
            }
            builder.setNegativeText(R.string.msg_menu_option_delete_single_msg);
            builder.setDialogListener(new MessageMenuListener(this, chatItem));
            AppManager.INSTANCE.getDialogManager().showDialog(this, builder.build(ConfirmDialog.class));
            return true;
        }
        return false;
    }

    private void confirmDeleteMessage(PrivateMessageItem chatItem) {
        // The item is kept in a field for the delete confirm listener, which receives this
        // activity.
        messageToDelete = chatItem;
        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(R.string.delete_single_message_confirm);
        builder.setConfirmListener(new DeleteMessageListener(this));
        AppManager.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

	@Override
	public void resendMessage(MessageInfo msg) {
		pendingMessage = msg;
		DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
		builder.setMessage(R.string.re_sent_message_content);
		builder.setPositiveText(R.string.ok);
        builder.setConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                AppManager.INSTANCE.getImModel().resendMessage(pendingMessage);
                AppManager.INSTANCE.getDialogManager().dismissDialog();
            }
        });
		AppManager.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
	}

    @Override
    public void onUpdateRemark(long baseUid, String remark) {
        refreshTitle();
    }

    @Override
    public void onImClearHistory(long reqid) {
        messageAdapter.clearItems();
        // The header is removed because the cleared chat has no history left to page through.
        messageList.removeHeaderView(headerView);
        AppManager.INSTANCE.getDialogManager().dismissDialog();
    }

    @Override
    public void onImClearHistoryFail(long reqid) {
        AppManager.INSTANCE.getDialogManager().dismissDialog();
        ToastUtil.showResource(this, R.string.clear_history_failed);
    }

    @Override
    public void onImUserChannelAck() {
        TypeInfo.BuddyInfo buddyInfo = AppManager.INSTANCE.getImModel().getBuddyInfo(peerUid);
        // The channel row is shown only when buddy info carries channel data with a positive sid;
        // the info comes fresh from the model, not from the field.
        if (buddyInfo != null && buddyInfo.channelData != null && buddyInfo.channelData.sid > 0) {
            channelText.setText(getString(R.string.from_channel, buddyInfo.channelData.sid, buddyInfo.channelData.description));
            channelView.setVisibility(View.VISIBLE);
        } else {
            channelView.setVisibility(View.GONE);
        }
    }

    private void registerAudioReceiver() {
        // The receiver object is created once and reused; the filter covers audio-becoming-noisy
        // and headset plug events.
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
                // Registration uses the application context, so it must be undone through the same
                // context; any exception, such as the one raised for a receiver that isn't
                // registered, is ignored.
                getPageActivity().getApplication().unregisterReceiver(audioReceiver);
            } catch (Exception e) {
            }
        }
    }

}
