/*
 * Shows one forum's chat as a list: it loads the newest page on create, pulls older pages when the
 * list is scrolled to the top, and appends messages pushed by the service layer. The message,
 * state, quit and ban callbacks act only when the parent forum id and forum id they carry match
 * forumInfo. The loading flag is set before each page request and cleared in the matching loaded
 * callback, so only one page request is in flight at a time. Long-pressing a message opens an
 * action dialog that can lead to a delete confirmation, and resends also go through a confirmation
 * dialog. On pause the input draft is saved, the active forum is cleared and the group is marked
 * read.
 */
package com.yy.velrilor.activity.im.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.app.velrilor.widget.input.ChatInputFragment;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumChatActivity extends BaseFragmentActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,
        ForumCallback.BanSendMessage, ForumCallback.LatestMessagesLoad, ForumCallback.MessageNotify,
        ForumCallback.MessageStateUpdate, ForumCallback.MoreMessagesLoad, ForumCallback.Quit,
        ImCallback.ImUserPortraitAckCallback, ForumMessageAdapter.ResendListener {

    /**
     * Intent extra keys; both are read as longs with a default of 0.
     */
    public static final String EXTRA_FORUM_ID = "FORUM_ID";
    public static final String EXTRA_FOLDER_ID = "FOLDER_ID";

    /**
     * Page size for both the latest-page and history requests; a page shorter than this means no
     * older messages remain, which removes the loader header.
     */
    private static final int PAGE_SIZE = 20;
    private static final int MENU_SETTINGS = 0x1;

    @InjectBean
    AppLoginManager loginManager;

    /**
     * Resolved once in onCreate; nearly every method dereferences it, which is why onCreate
     * finishes the activity when it stays null.
     */
    ForumInfo forumInfo;
    /**
     * Set by confirmDeleteMessage to the item the user chose to delete.
     */
    ForumMessageItem selectedItem;
    ForumMessageAdapter adapter;

    private ListView listView;
    private View historyLoaderView;

    /**
     * True while a latest or history page request is pending; onScroll checks it so scrolling does
     * not fire duplicate requests.
     */
    private boolean loading;

    private ChatInputFragment inputFragment;
    /**
     * Draft text as last loaded or saved, compared in finishIfPaused so an unchanged draft is not
     * saved again.
     */
    private String draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fm_chat);

        loading = false;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is added to the list as a header view and removed
        // once the oldest page has been reached.
        historyLoaderView = inflater.inflate(R.layout.chat_history_loader, null, false);

        Intent intent = getIntent();
        long forumId = intent.getLongExtra(EXTRA_FORUM_ID, 0);
        long folderId = intent.getLongExtra(EXTRA_FOLDER_ID, 0);
        // A forumId of 0 means the extra was missing, so the lookup is skipped and forumInfo stays
        // null.
        if (forumId != 0) {
            forumInfo = AppManager.INSTANCE.getServiceManager().getForumInfo(forumId, folderId);
        }
        if (forumInfo == null) {
            LogUtil.errorFormat(this, "forum info is null, id: %d", forumId);
            finish();
            // Returning after finish keeps the rest of onCreate from dereferencing a null
            // forumInfo.
            return;
        }
        getSupportActionBar().setTitle(forumInfo.forumName);
        long uid = loginManager.getUid();

        adapter = new ForumMessageAdapter(getSupportFragmentManager(), this, this);
        adapter.setUid(uid);

        listView = (ListView) findViewById(R.id.chat_messages);
        // The header is added before setAdapter, which older platform versions require.
        listView.addHeaderView(historyLoaderView);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);

        listView.setAdapter(adapter);

        inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.cb_input);
        draft = AppManager.INSTANCE.getRoomManager().getDraft(forumInfo.forumId);
        inputFragment.setInputText(draft);

        AppManager.INSTANCE.getRoomManager().setActiveForum(forumId);

        // Set before the first request so onScroll, which fires as soon as the list lays out, does
        // not also request history; cleared in onLatestMessagesLoaded.
        loading = true;
        AppManager.INSTANCE.getServiceManager().loadLatestMessages(forumId, folderId, PAGE_SIZE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop bracket the visible period with chat-started and chat-finished
        // notifications for this forum.
        NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class)
                .onImChatStarted(forumInfo.parentForumId, forumInfo.forumId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.getObserver(MessageCallback.ChatStateNotifyCallback.class).onImChatFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.forum_setting)
                .setIcon(R.drawable.hd)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it always opens the main tab screen at index 2.
        NavigationUtil.openMainTabCleared(this, 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == MENU_SETTINGS) {
            long lastMsgTime;
            // -1 is passed when there are no messages; otherwise the last adapter item, which is
            // the newest because history is prepended and pushes are appended, supplies the
            // timestamp.
            if (adapter.isEmpty()) {
                lastMsgTime = -1;
            } else {
                int pos = adapter.getCount() - 1;
                ForumMessageItem lastMsg = (ForumMessageItem) adapter.getItem(pos);
                lastMsgTime = lastMsg.getTimeStamp();
            }
            NavigationUtil.openForumSettings(this, forumInfo.parentForumId, forumInfo.forumId, lastMsgTime);
            handled = true;
        } else if (item.getItemId() == android.R.id.home) {
            NavigationUtil.openMainTabCleared(this, 2);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogUtil.info(this, "-- onCreateContextMenu  --");
        int position;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // Subtracting the header count turns a list position into an adapter index, e.g. with
            // the loader header present list position 1 is item 0 and the header itself becomes
            // -1.
            int offset = listView.getHeaderViewsCount();
            position = info.position;
            position -= offset;
        } else {
            position = -1;
        }
        if (position == -1) {
            return;
        }
    }

    /**
     * Saves the draft only when the input differs from the saved draft and at least one of them is
     * non-blank; e.g. whitespace-only input with no saved draft is skipped, while clearing a saved
     * draft "hi" saves the empty string.
     */
    private void finishIfPaused() {
        String content = inputFragment.getInputText();
        if ((!StringUtils.isEmpty(content.trim()) || !StringUtils.isEmpty(draft))
                && !content.equals(draft)) {
            // Marks the forum read at the current time whenever a changed draft is saved.
            markRead(System.currentTimeMillis());
            AppManager.INSTANCE.getRoomManager().saveDraft(forumInfo.forumId, content);
            draft = content;
        }
    }

    private void markRead(long readTime) {
        // A readTime of 0 stands for the current time.
        long time = readTime == 0 ? System.currentTimeMillis() : readTime;
        AppManager.INSTANCE.getRoomManager().markRead(forumInfo.getGroupId(), forumInfo.getFolderId(), time);
    }

    public void sendMessage(String content) {
        // Empty content is dropped; otherwise the content is posted through postForumNickname with
        // this forum's ids.
        if (!StringUtils2.isEmpty(content)) {
            AppManager.INSTANCE.getServiceManager().postForumNickname(forumInfo.parentForumId, forumInfo.forumId, content);
        }
    }

    @Override
    public void onLatestMessagesLoaded(long sid, long ssid, List<ForumMessage> messages) {
        // Pages for other forums are ignored, and loading stays set.
        if (sid != forumInfo.parentForumId || ssid != forumInfo.forumId) {
            return;
        }
        // A short first page means the whole history is loaded, so the loader header and scroll
        // trigger are removed before the items are shown.
        hideHistoryLoaderIfEnd(messages);
        addMessages(sid, ssid, messages, true);
        loading = false;
    }

    private void hideHistoryLoaderIfEnd(List<ForumMessage> messages) {
        if (messages.size() < PAGE_SIZE) {
            listView.removeHeaderView(historyLoaderView);
            // Removing the scroll listener stops onScroll from asking for more history.
            listView.setOnScrollListener(null);
        }
    }

    @Override
    public void onForumMessageNotify(long sid, long ssid, List<ForumMessage> messages) {
        addMessages(sid, ssid, messages, false);
    }

    /**
     * Prepends older messages, then selects the list position equal to the number of added items
     * so the view stays near what was on top rather than jumping to the oldest; e.g. 20 shown plus
     * 20 prepended gives 40 and selects position 20.
     */
    private void prependHistory(long sid, long subSid, List<ForumMessage> messages) {
        List<ForumMessageItem> items = toMessageItems(sid, subSid, messages);
        if (!items.isEmpty()) {
            int count = adapter.getCount();
            adapter.prependItems(items);
            int index = adapter.getCount() - count;
            listView.setSelection(index);
        }
    }

    /**
     * Returns an empty list when the ids do not match this forum; senders with no cached nickname
     * trigger a user-info query and their item is built without a nickname.
     */
    private List<ForumMessageItem> toMessageItems(long sid, long subSid, List<ForumMessage> messages) {
        List<ForumMessageItem> items = new ArrayList<ForumMessageItem>();
        if ((forumInfo.parentForumId == sid) && (forumInfo.forumId == subSid)) {
            for (ForumMessage msg : messages) {
                ForumMessageItem forumMessageItem = new ForumMessageItem(msg);
                String nickname = AppManager.INSTANCE.getSettingsManager().getUserNickname((int)msg.uid);
                if (StringUtils2.isEmpty(nickname)) {
                    List<Long> uids = new ArrayList<Long>();
                    uids.add(msg.uid);
                    AppManager.INSTANCE.getSettingsManager().queryUserInfo(uids);
                } else {
                    forumMessageItem.setNickname(nickname);
                }
                forumMessageItem.setUid(msg.uid);
                items.add(forumMessageItem);
            }
        }
        return items;
    }

    private void addMessages(long sid, long subSid, List<ForumMessage> messages,
            boolean pullRefresh) {
        List<ForumMessageItem> items = toMessageItems(sid, subSid, messages);
        // A latest-page load replaces every item; a pushed batch is appended only when it converts
        // to at least one item.
        if (pullRefresh) {
            adapter.setItems(items);
            // The list is moved to the last item whenever it is not already showing it.
            if (!isAtBottom()) {
                scrollToBottom();
            }
        } else if (!items.isEmpty()) {
            adapter.appendItems(items);
            if (!isAtBottom()) {
                scrollToBottom();
            }
        }
    }

    private boolean isAtBottom() {
        // Compares the last visible list position with the adapter's last index.
        return listView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private void scrollToBottom() {
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onPause() {
        // The draft is saved first, then the active forum is reset to 0 and the group's messages
        // are marked read.
        finishIfPaused();
        super.onPause();

        AppManager.INSTANCE.getRoomManager().setActiveForum(0);
        AppManager.INSTANCE.getServiceManager().markGroupMsgRead(forumInfo.parentForumId, forumInfo.forumId);
    }

    @Override
    public void onForumMessageStateUpdated(long sid, long subSid, long time, int state) {
        LogUtil.debugFormat(this, "message state: %d",  time);
        if (sid == forumInfo.parentForumId && subSid == forumInfo.forumId) {
            // The message time identifies which item's state changes.
            adapter.updateMessageState(time, state);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires when the top row is visible; it requests history only when no request is pending
        // and items exist, using the current count as the offset, e.g. 40 shown gives
        // loadMoreMessages(..., 40, 20).
        if (firstVisibleItem == 0) {
            if (!loading && adapter.getCount() > 0) {
                loading = true;
                LogUtil.debug(this, "querying history messages");
                AppManager.INSTANCE.getServiceManager().loadMoreMessages(forumInfo.parentForumId, forumInfo.forumId, adapter.getCount(), PAGE_SIZE);
            }
        }
    }

    @Override
    public void onImUserPortraitAck(
            SparseArray<Pair<String, String>> portraitUpdated) {
        // Portrait updates go to the adapter without any forum id check.
        adapter.updatePortraits(portraitUpdated);

    }

    @Override
    public void onMoreMessagesLoaded(long sid, long ssid, List<ForumMessage> messages) {
        // History for another forum is ignored, and loading stays set.
        if (sid != forumInfo.parentForumId || ssid != forumInfo.forumId) {
            return;
        }
        LogUtil.debugFormat(this, "more history messages loaded, size: %d", messages.size());
        hideHistoryLoaderIfEnd(messages);
        prependHistory(sid, ssid, messages);
        loading = false;
    }

    /**
     * Records the item, then shows a confirmation whose DeleteMessageConfirm callback performs the
     * deletion.
     */
    void confirmDeleteMessage(ForumMessageItem message) {
        this.selectedItem = message;
        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(R.string.delete_msg_confirm);
        builder.setConfirmListener(new DeleteMessageConfirm(this));
        AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the list's own adapter because position counts the header; the header row yields
        // null and the long-press is reported as unhandled.
        ListAdapter listAdapter = listView.getAdapter();
        ForumMessageItem item = (ForumMessageItem) listAdapter.getItem(position);
        boolean handled;
        if (item != null && item.getMessage() != null) {
            final String content = item.getMessage().getContent();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.what_to_do);
            // The copy choice is offered only for plain text, not for image or image-voice
            // content.
            if (!MessageUtil.isImageText(content)
                    && !MessageUtil.isImageVoiceText(content)) {
                builder.setPositiveText(R.string.copy_content);
            }
            builder.setNegativeText(R.string.delete);
            builder.setDialogListener(new MessageActionListener(this, item));
            AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(ConfirmDialog.class));
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void resendMessage(ForumMessage msg) {
        // A resend needs confirmation; ResendConfirm carries the message to act on.
        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(R.string.resend_msg_dlg_msg);
        builder.setPositiveText(R.string.send);
        builder.setConfirmListener(new ResendConfirm(this, msg));
        AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void onQuitFail(String result) {

    }

    @Override
    public void onQuitSuccess(long sid, long subSid, long timeStamp) {
        // Closes the chat only when the quit was for this forum.
        if (sid == forumInfo.parentForumId && subSid == forumInfo.forumId) {
            finish();
        }
    }

    @Override
    public void onBanSendMessage(long sid, long subSid) {
        if (sid == forumInfo.parentForumId && subSid == forumInfo.forumId) {
            ToastUtil.showResource(this, R.string.ban_message);
        }
    }

    @Override
    public void onBannedCauseAdminMode(long sid, long subSid) {
        if (sid == forumInfo.parentForumId && subSid == forumInfo.forumId) {
            ToastUtil.showResource(this, R.string.ban_message_cause_admin);
        }
    }
}
