/*
 * Shows the chat for one forum and keeps it in step with the forum model. onCreate looks up the
 * ForumInfo from the intent extras, sets up the list with a history header, restores the saved
 * draft and asks for the latest page of messages. Model callbacks are matched on parentForumId and
 * forumId: a latest page replaces the adapter contents, an older page is put in front, and pushed
 * messages are added at the end. The loadingHistory flag allows only one history request at a
 * time, and a new one starts when the header scrolls into view. onPause saves the draft and leaves
 * the chat, and a long press on a message opens copy and delete dialogs.
 */
package com.yy.a.velrilor.activity.im.forum;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.message.AudioFiles;
import com.yy.a.appmodel.message.ChatMessageItem;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.a.widget.dialog.ConfirmDialogCallbacks;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子聊天页面
 */
public class ForumChatActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener, ForumCallback.BanSendMessage, ForumCallback.LatestMessagesLoad,
		ForumCallback.MessageNotify, ForumCallback.MessageStateUpdate, ForumCallback.MoreMessagesLoad,
		ForumCallback.Quit, ImCallback.ImUserPortraitAckCallback, ChatMessageAdapter.MessageActionListener {

	/**
	 * Intent extra with the forum ID. onCreate reads it with a default of 0, and 0 skips the
	 * lookup, so the activity finishes.
	 */
	public final static String EXTRA_FORUM_ID = "FORUM_ID";

	/**
	 * 圈子文件夹ID，可选参数
	 */
	public final static String EXTRA_FOLDER_ID = "FOLDER_ID";

	/**
	 * Messages asked for per page. A page with fewer than this many is taken as the end of history
	 * (see hideHistoryHeaderIfDone).
	 */
	private final static int PAGE_SIZE = 20;
	private final static int MENU_ITEM_SETTINGS = 1;
	/**
	 * 启动聊天界面只需要圈子父ID和圈子ID即可初始化
	 */
	private ForumInfo forumInfo;
	/**
	 * Message picked for deletion. confirmDeleteMessage sets it and its confirm listener reads it,
	 * so a newer delete prompt replaces it before confirmation.
	 */
	private ChatMessageItem pendingMessage;
	private ChatMessageAdapter adapter;
	private ListView listView;
	private View historyHeaderView;
	/**
	 * Set true just before loadLatestMessages or loadMoreMessages, and cleared only in the
	 * matching callback for this forum. While it is true, onScroll sends no further request.
	 */
	private boolean loadingHistory;
	@InjectBean
	UserSession userSession;
	private ChatInputFragment inputFragment;
	/**
	 * Draft last loaded or saved for this forum. finishIfPaused compares the input against it so
	 * an unchanged draft is not saved again.
	 */
	private String draftText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chat);
		loadingHistory = false;
		// Inflated once and kept, so the same view can be added now and removed later by reference
		// when history runs out.
		historyHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listitem_header_history, null, false);

		long forumId = getIntent().getLongExtra(EXTRA_FORUM_ID, 0);
		long folderId = getIntent().getLongExtra(EXTRA_FOLDER_ID, 0);
		// A forum ID of 0 skips the lookup. forumInfo then stays null and the else branch below is
		// never reached.
		if (forumId != 0) { // 参数里面有指定圈子ID则优先取该ID的圈子
			forumInfo = AppModel.INSTANCE.getForumModel().getForumInfo(forumId, folderId);
		}
		if (forumInfo == null) {
			Logger2.error(this, "forum info is null, id: %d", forumId);
			finish();
		} else {
			getSupportActionBar().setTitle(forumInfo.forumName);
			long userId = userSession.getUserId();
			adapter = new ChatMessageAdapter(getSupportFragmentManager(), this, this);
			adapter.setSelfUid(userId);
			listView = (ListView) findViewById(R.id.list);
			// The header is added before setAdapter, so list positions count it as row 0. onScroll
			// and onItemLongClick depend on this.
			listView.addHeaderView(historyHeaderView);
			listView.setOnScrollListener(this);
			listView.setOnItemLongClickListener(this);
			listView.setAdapter(adapter);

			inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.chat_input_fragment);

			draftText = AppModel.INSTANCE.getConversationModel().getDraft(forumInfo.forumId);
			inputFragment.setInputText(draftText);
			// Marks this forum as the active chat. onPause resets it to 0.
			AppModel.INSTANCE.getConversationModel().setActiveChatId(forumId);
			// Set before the request, so scroll callbacks that arrive before the first page cannot
			// start a parallel loadMoreMessages.
			loadingHistory = true;
			AppModel.INSTANCE.getForumModel().loadLatestMessages(forumId, folderId, PAGE_SIZE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onImChatFinished in onStop, and sent to observers through
		// NotificationCenter.
		NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatStarted(
				forumInfo.parentForumId, forumInfo.forumId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatFinished();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ITEM_SETTINGS, 0, R.string.settings).setIcon(R.drawable.ic_message_set)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen with argument 3. super is not called, so the default back
		// handling does not run.
		ActivityNavigator.openHome(this, 3);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ITEM_SETTINGS) {
			// Hands the settings screen the time of the newest (last) item, or -1 when the list is
			// empty.
			long lastTime = adapter.isEmpty() ? -1
					: ((ChatMessageItem) adapter.getItem(adapter.getCount() - 1)).getTime();
			ActivityNavigator.openForumSettings(this, forumInfo.parentForumId, forumInfo.forumId, lastTime);
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			ActivityNavigator.openHome(this, 3);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Logger2.info(this, "-- onCreateContextMenu  --");
		int position = -1;
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			// Subtracts the header count so that 0 means the first message.
			position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position - listView.getHeaderViewsCount();
		}

		if (position == -1) {
		}
	}

	private void finishIfPaused() {
		// Saves only when the input or the previous draft has non-blank content and the two
		// differ. For example, draft "hi" with input "" saves "", which clears the draft, while a
		// null draft with input "  " saves nothing.
		String inputText = inputFragment.getInputText();
		if (!StringUtils.isEmpty(inputText.trim()) || !StringUtils.isEmpty(draftText)) {
			if (!inputText.equals(draftText)) { // 与原来草稿箱一致的消息不重复保存
				// The read time moves forward only when a changed draft is saved.
				saveReadTime(System.currentTimeMillis());
				AppModel.INSTANCE.getConversationModel().saveDraft(forumInfo.forumId, inputText);
				draftText = inputText;
			}
		}
	}

	/**
	 * 保存已读时间
	 */
	private void saveReadTime(long timestamp) {
		// 0 stands for the current time.
		if (timestamp == 0L) {
			timestamp = System.currentTimeMillis();
		}
		AppModel.INSTANCE.getConversationModel().saveReadTime(forumInfo.getParentForumId(), forumInfo.getChatId(),
				timestamp);
	}

	// ======================= message send =======================
	/**
	 * 发送消息
	 * 
	 * @param text 文本内容
	 */
	public void sendTextMessage(String text) {
		// Empty text is ignored. Nothing is added to the adapter here; sending is left to the
		// forum model.
		if (!StringUtil.isEmpty(text)) {
			AppModel.INSTANCE.getForumModel().sendTextMessage(forumInfo.parentForumId, forumInfo.forumId, text);
		}
	}

	// ======================= loading history =======================
	@Override
	public void onLatestMessagesLoaded(long parentForumId, long forumId, List<ForumMessage> messages) {
		// These callbacks arrive for every forum, so those for other forums are dropped.
		if (parentForumId != forumInfo.parentForumId || forumId != forumInfo.forumId) {
			return;
		}
		// The end-of-history check uses the raw page size before conversion, so it also fires on a
		// page that produces no items.
		hideHistoryHeaderIfDone(messages);
		// The latest page replaces the adapter contents instead of adding to them.
		appendMessages(parentForumId, forumId, messages, true);
		loadingHistory = false;
	}

	/**
	 * 当拉取的历史消息小于PAGE_SIZE则表示全部加载完毕，不需要再拉更多的了。 隐藏历史Header以及scroll的监听
	 */
	private void hideHistoryHeaderIfDone(List<ForumMessage> messages) {
		// Example with PAGE_SIZE 20: a page of 12 means nothing older remains, so the header and
		// the scroll listener are removed. A full page of 20 keeps paging on.
		if (messages.size() < PAGE_SIZE) {
			listView.removeHeaderView(historyHeaderView);
			listView.setOnScrollListener(null);
		}
	}

	// ====================== notify =================================
	@Override
	public void onForumMessageNotify(long parentForumId, long forumId, List<ForumMessage> messages) {
		// No forum filter here. toChatItems returns an empty list for other forums, and
		// appendMessages ignores empty lists when it is not replacing.
		appendMessages(parentForumId, forumId, messages, false);
	}

	private void prependMessages(long parentForumId, long forumId, List<ForumMessage> messages) {
		List<ChatMessageItem> msgItems = toChatItems(parentForumId, forumId, messages);
		if (!msgItems.isEmpty()) {
			// Example: with 40 items and 20 put in front, count becomes 60 and the selection goes
			// to list position 20. Because the header is at 0, that is item 19, the newest message
			// put in front, just above the item that was at the top before.
			int count = adapter.getCount();
			adapter.prependItems(msgItems);
			// 加载完成新消息后，ListView定位在原当前可视用户第一个项上
			int position = adapter.getCount() - count;
			listView.setSelection(position);
		}
	}

	private List<ChatMessageItem> toChatItems(long parentForumId, long forumId, List<ForumMessage> messages) {
		List<ChatMessageItem> items = new ArrayList<>();
		// Messages for another forum give an empty list.
		if (forumInfo.parentForumId != parentForumId || forumInfo.forumId != forumId) {
			return items;
		}
		for (ForumMessage m : messages) {
			ChatMessageItem msgItem = new ChatMessageItem(m);
			// 检测用户是否在联系人库中
			String name = AppModel.INSTANCE.getContactModel().getUserName((int) m.uid);
			if (StringUtil.isEmpty(name)) {
				List<Long> uids = new ArrayList<>();
				uids.add(m.uid);
				AppModel.INSTANCE.getContactModel().queryUsers(uids);
			} else {
				msgItem.setNickname(name);
			}
			msgItem.setUid(m.uid);
			items.add(msgItem);
		}
		return items;
	}

	/**
	 * @param replace 是否替换Adapter中的所有项
	 */
	private void appendMessages(long parentForumId, long forumId, List<ForumMessage> messages, boolean replace) {
		List<ChatMessageItem> msgItems = toChatItems(parentForumId, forumId, messages);
		if (replace) {
			// With replace, the items are set even when the list is empty, which clears the
			// adapter.
			adapter.setItems(msgItems);
			// Scrolls only when the last visible position is not already count - 1.
			if (!isAtBottom()) {
				scrollToBottom();
			}
		} else {
			if (!msgItems.isEmpty()) {
				adapter.appendItems(msgItems);
				if (!isAtBottom()) {
					scrollToBottom();
				}
			}
		}
	}

	private boolean isAtBottom() {
		return listView.getLastVisiblePosition() == adapter.getCount() - 1;
	}

	private void scrollToBottom() {
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onPause() {
		// The draft is saved before super.onPause and before the chat is left.
		finishIfPaused();
		super.onPause();
		// 0 clears the active chat ID set in onCreate.
		AppModel.INSTANCE.getConversationModel().setActiveChatId(0L);
		AppModel.INSTANCE.getForumModel().leaveChat(forumInfo.parentForumId, forumInfo.forumId);
	}

	@Override
	public void onForumMessageStateUpdated(long parentForumId, long forumId, long localId, int state) {
		Logger2.debug(this, "message state: %d", localId);
		if (parentForumId == forumInfo.parentForumId && forumId == forumInfo.forumId) {
			// The adapter finds the message by its local ID.
			adapter.updateMessageState(localId, state);
		}
	}

	@Override
	public void onImUserPortraitAck(SparseArray<Pair<String, String>> sparseArray) {
		// Portrait updates are not filtered by forum; every one goes to the adapter.
		adapter.updatePortraits(sparseArray);
	}

	@Override
	public void onMoreMessagesLoaded(long parentForumId, long forumId, List<ForumMessage> messages) {
		if (parentForumId != forumInfo.parentForumId || forumId != forumInfo.forumId) {
			return;
		}
		Logger2.debug(this, "more history messages loaded, size: %d", messages.size());
		hideHistoryHeaderIfDone(messages);
		prependMessages(parentForumId, forumId, messages);
		loadingHistory = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 0 is the history header. A non-empty adapter is required, so this
		// cannot fire before the first page has loaded. The offset is the number of messages
		// already loaded: with 40 loaded, the next 20 older ones are asked for.
		if (firstVisibleItem == 0 && !loadingHistory && adapter.getCount() > 0) {
			loadingHistory = true;
			// ListView的items加入了header所以不用减1
			Logger2.debug(this, "querying history messages");
			AppModel.INSTANCE.getForumModel().loadMoreMessages(forumInfo.parentForumId, forumInfo.forumId,
					adapter.getCount(), PAGE_SIZE);
		}
	}

	private void confirmDeleteMessage(final ChatMessageItem item) {
		pendingMessage = item;
		DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
		builder.setTitle(R.string.message_delete_tips);
		builder.setListener(new DefaultConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				// The item is removed from the list before the model is asked to delete it by
				// message and sequence ID.
				adapter.getItems().remove(pendingMessage);
				adapter.notifyDataSetChanged();
				AppModel.INSTANCE.getForumModel().deleteMessage(forumInfo.parentForumId, forumInfo.forumId,
						pendingMessage.getMessageId(), pendingMessage.getSequenceId());
				AppModel.INSTANCE.getDialogManager().dismissDialog();
			}
		});
		AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// listView.getAdapter() is the adapter that wraps the header, so position needs no header
		// offset. The header row gives a null item and is rejected below.
		final ChatMessageItem item = (ChatMessageItem) listView.getAdapter().getItem(position);
		if (item == null || item.getContent() == null) {
			return false;
		}
		String msg = item.getContent().getText();

		ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
		builder.setTitle(R.string.message_operation_title);
		// Copy is offered only when the text is not a local or remote audio file reference. Delete
		// is always offered.
		if (!AudioFiles.isLocal(msg) && !AudioFiles.isRemote(msg)) {
			builder.setPositiveText(R.string.message_copy);
		}
		builder.setNegativeText(R.string.message_delete);
		builder.setCallback(new ConfirmDialogCallbacks.ButtonClickListener() {

			@Override
			public void onPositiveButtonClicked(int id) {
				AppModel.INSTANCE.getDialogManager().dismissDialog();
				// Copy message
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(item.getContent().getText());
				Toast.makeText(getApplicationContext(), R.string.message_copy_tips, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNegativeButtonClicked(int id) {
				// Delete message
				AppModel.INSTANCE.getDialogManager().dismissDialog();
				// Closes this dialog, then opens a second confirmation before deleting.
				confirmDeleteMessage(item);
			}
		});
		AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(ConfirmDialog.class));
		return true;
	}

	@Override
	public void resendMessage(ForumMessage message) {
		final ForumMessage msg = message;

		DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
		builder.setTitle(R.string.message_resend_tips);
		builder.setConfirmText(R.string.confirm);
		builder.setListener(new DefaultConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				// The model does the resend. The dialog closes only after the call returns.
				AppModel.INSTANCE.getForumModel().resendMessage(msg);
				AppModel.INSTANCE.getDialogManager().dismissDialog();
			}
		});
		AppModel.INSTANCE.getDialogManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
	}

	@Override
	public void onBanSendMessage(long parentForumId, long forumId) {
		// Ignores bans for other forums.
		if (parentForumId != forumInfo.parentForumId || forumId != forumInfo.forumId)
			return;
		ToastUtil.showToast(this, R.string.forum_ban_send_msg);
	}

	@Override
	public void onBannedCauseAdminMode(long parentForumId, long forumId) {
		// Same forum check as onBanSendMessage, with a different message.
		if (parentForumId != forumInfo.parentForumId || forumId != forumInfo.forumId)
			return;
		ToastUtil.showToast(this, R.string.forum_banned_because_fobiddenword_settting);
	}

	@Override
	public void onQuitSuccess(long parentForumId, long forumId, long timestamp) {
		// Finishes only when the forum quit is this one.
		if (parentForumId == forumInfo.parentForumId && forumId == forumInfo.forumId) {
			// Closes the chat once leaving this forum has succeeded.
			finish();
		}
	}

	@Override
	public void onQuitFail(String s) {
	}
}
