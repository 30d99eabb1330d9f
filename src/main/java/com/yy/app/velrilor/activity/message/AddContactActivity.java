/*
 * Search screen with two numeric inputs, one for a buddy IM id and one for a forum id. Each search
 * parses its input, checks it, sends the request, shows a progress dialog and posts timeoutTask on
 * a main-looper Handler after 10 seconds. The ack callbacks cancel that timeout and then open a
 * chat, show an apply dialog with the found user's icon, open the add-forum screen, or toast an
 * error. Both searches share one timeout runnable and one handler.
 */
package com.yy.app.velrilor.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.TypeInfo;

public class AddContactActivity extends BaseFragmentActivity implements ImCallback.ImQueryUserInfoAckCallback,
        ImCallback.ImQueryUserInfoEmptyAckCallback, ImCallback.ImSearchBuddyByIdAckCallback,
        ImCallback.ImSearchForumByIdAckCallback {

    EditText buddyIdInput;
    EditText forumIdInput;

    private View clearForumButton;
    private View clearBuddyButton;

    private Handler handler;
    /**
     * Timeout in milliseconds: 10 * 1000 = 10 seconds before timeoutTask runs.
     */
    private long timeout = 10 * 1000;

    /**
     * Last IM id sent to searchBuddy; onImQueryUserInfoAck only accepts info whose imId equals it.
     */
    long searchedImId = 0;
    private int searchedForumId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_search);

        // Wires both inputs and their buttons; it must follow setContentView so that findViewById
        // finds the views.
        finishIfPaused();

        // The handler is created after the views are wired, so the searches that use it can only
        // run once onCreate has finished.
        handler = new Handler(Looper.getMainLooper());
    }

    private void finishIfPaused() {
        buddyIdInput = (EditText) findViewById(R.id.search_input);
        buddyIdInput.setFocusable(true);
        buddyIdInput.setOnEditorActionListener(new AddContactSearchEditorListener(this));
        clearBuddyButton = findViewById(R.id.btn_clear_contact_id);
        clearBuddyButton.setOnClickListener(new AddContactClearClickListener(this));
        findViewById(R.id.btn_search_id).setOnClickListener(new AddContactSearchClickListener(this));
        // focusListener and textWatcher are field initializers, which run when the object is
        // built, so they are already non-null when onCreate reaches this line.
        buddyIdInput.setOnFocusChangeListener(focusListener);
        buddyIdInput.addTextChangedListener(textWatcher);

        forumIdInput = (EditText) findViewById(R.id.search_forum_input);
        forumIdInput.setOnEditorActionListener(new AddContactSubmitEditorListener(this));
        clearForumButton = findViewById(R.id.btn_clear_forumname);
        clearForumButton.setOnClickListener(new AddContactNameClearListener(this));
        findViewById(R.id.btn_search_forum).setOnClickListener(new AddContactNameSubmitClickListener(this));
        forumIdInput.setOnFocusChangeListener(focusListener);
        forumIdInput.addTextChangedListener(textWatcher);
    }

    final void searchBuddy() {
        if (isPaused()) {
            return;
        }
        // parseId returns 0 for non-numeric or out-of-int-range input, so "abc" and "12345678901"
        // both end at the "id is empty" toast, just like "0".
        searchedImId = parseId(buddyIdInput.getText().toString());
        if (searchedImId == 0) {
            ToastUtil.showResource(this, R.string.guanzhu_idnull);
            return;
        }
        long uid = AppManager.INSTANCE.getSettingsManager().getMyInfo().userInfo.imId;
        // Searching for one's own IM id is refused before any request goes out.
        if (searchedImId == uid) {
            ToastUtil.show(this, getString(R.string.guanzhu_nofollowself));
            return;
        }
        AppManager.INSTANCE.getSettingsManager().searchBuddyByImId(searchedImId);
        AppManager.INSTANCE.getAudioManager().showQueryProgressDialog(this, R.string.chaxun_pro);
        // Each search posts another copy of timeoutTask; removeCallbacks in the acks removes every
        // pending copy at once.
        handler.postDelayed(timeoutTask, timeout);
    }

    final void searchForum() {
        if (isPaused()) {
            return;
        }
        searchedForumId = parseId(forumIdInput.getText().toString());
        if (searchedForumId == 0) {
            ToastUtil.showResource(this, R.string.guanzhu_idnull);
            return;
        }
        AppManager.INSTANCE.getServiceManager().searchForumById(searchedForumId);
        AppManager.INSTANCE.getAudioManager().showQueryProgressDialog(this, R.string.chaxun_pro);
        // The forum search shares timeoutTask with the buddy search, so an ack from either one
        // cancels a pending timeout from both.
        handler.postDelayed(timeoutTask, timeout);
    }

    private int parseId(String string) {
        int id = 0;
        try {
            // Any parse failure is caught and logged, and the id stays 0, which callers treat as
            // "no id".
            id = Integer.parseInt(string);
        } catch (Exception e) {
            LogUtil.errorFormat(this, "illgel input: %s", e);
        }
        return id;
    }

    final void updateClearButtons() {
        // A clear button shows only while its input has focus and holds text, so at most the
        // focused field shows one.
        if (buddyIdInput.hasFocus() && buddyIdInput.getText().length() > 0) {
            clearBuddyButton.setVisibility(View.VISIBLE);
        } else {
            clearBuddyButton.setVisibility(View.GONE);
        }

        if (forumIdInput.hasFocus() && forumIdInput.getText().length() > 0) {
            clearForumButton.setVisibility(View.VISIBLE);
        } else {
            clearForumButton.setVisibility(View.GONE);
        }
    }

    private View.OnFocusChangeListener focusListener = new AddContactFocusListener(this);
    private TextWatcher textWatcher = new AddContactTextWatcher(this);

    final void hideProgress() {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }

    @Override
    public void onImSearchBuddyByIdAck(long uid, String nick, byte[] icon) {
        // The progress dialog is hidden before the paused check, so it goes away even when the
        // screen is in the background.
        hideProgress();
        if (isPaused()) {
            handler.removeCallbacks(timeoutTask);
            return;
        }
        // A missing nick or icon means no apply dialog can be built, so the known buddy and cached
        // info checks decide what happens instead.
        if (nick == null || nick.equals("") || icon == null) {
            if (AppManager.INSTANCE.getSettingsManager().isBuddy(uid)) {
                handler.removeCallbacks(timeoutTask);
                ToastUtil.show(getPageActivity(), getString(R.string.buxudiao_qufollows));
                return;
            }
            // Cached buddy info for a uid that is not a buddy opens the chat directly.
            if (AppManager.INSTANCE.getSettingsManager().getBuddyInfo(uid) != null) {
                handler.removeCallbacks(timeoutTask);
                NavigationUtil.openImChat(this, uid);
                return;
            }
        } else {
            // When neither check above matches, no branch runs and the timeout stays posted and
            // will still run.
            handler.removeCallbacks(timeoutTask);
            AppManager.INSTANCE.getAudioManager().showImageInputDialog(this,
                    getString(R.string.shenqing__shenqingwujuxu), icon,
                    new AddContactInputListener(this, nick));
        }
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        handler.removeCallbacks(timeoutTask);
        // A null info or one whose imId differs from the last buddy search gets the error toast,
        // so replies to other queries never open a chat.
        if(buddyInfo == null || buddyInfo.userInfo.imId != searchedImId){
            ToastUtil.show(this, getString(R.string.guanzhu_cuowu));
            return;
        }
        if (AppManager.INSTANCE.getSettingsManager().isBuddy(buddyInfo.userInfo.baseInfo.uid)) {
            ToastUtil.show(getPageActivity(), getString(R.string.buxudiao_qufollows));
        } else {
            NavigationUtil.openImChat(this, buddyInfo.userInfo.baseInfo.uid);
        }
    }

    /**
     * Shared timeout runnable that both searches post and every ack cancels; as a field
     * initializer it exists before any search can post it.
     */
    private Runnable timeoutTask = new AddContactFailureRunnable(this);

    @Override
    public void onImQueryUserInfoFail(long imid) {
        handler.removeCallbacks(timeoutTask);
        ToastUtil.show(this, getString(R.string.guanzhu_queryuserfail));
    }

    @Override
    public void onImSearchForumByIdAck(long forumId, long forumNumber, String forumName,
                                       String ownerUtf8, long creationTime) {
        hideProgress();
        // Cleanup happens before the paused check so that a result arriving in the background
        // still clears the dialog and the timer.
        handler.removeCallbacks(timeoutTask);
        if (isPaused()) {
            return;
        }

        // A forumId of 0 or below means the search found nothing.
        if (forumId > 0) {
            NavigationUtil.openAddForum(this, forumId, forumNumber, forumName, creationTime,
                    ownerUtf8);
        } else {
            ToastUtil.show(this, getString(R.string.chaxun_wujieuocuowu));
        }
    }

    @Override
    public void onImQueryUserInfoEmptyAck() {
        hideProgress();
        handler.removeCallbacks(timeoutTask);
        ToastUtil.show(this, getString(R.string.guanzhu_cuowu));
    }
}
