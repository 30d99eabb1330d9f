/*
 * Runs two searches: one finds a user by numeric id and opens their space, the other finds a group
 * by number and opens its join screen. Each search parses its input, shows a progress dialog and
 * posts a shared timeout runnable on a main-thread handler; the ack callbacks remove that
 * runnable, and most of them also dismiss the dialog. A user search can come back asking for a
 * picture verification code, which re-issues the search with the entered code. One focus listener
 * and one text watcher keep each clear button visible only while its field is focused and
 * non-empty.
 */
package com.yy.a.velrilor.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.sdk.TypeInfo;

/**通过Id搜索添加*/

public class AddContactActivity extends BaseFragmentActivity implements ImCallback.ImSearchBuddyByIdAckCallback, ImCallback.ImQueryUserInfoAckCallback, ImCallback.ImQueryUserInfoEmptyAckCallback, ImCallback.ImSearchForumByIdAckCallback {

    private EditText idInput;

    private View clearIdButton;

    private EditText imIdInput;

    private View clearImIdButton;

    //超时时间
    private long timeoutMillis = 10000;
    /**
     * Id from the last user search; acks are matched against it, and it is reused when
     * re-searching with a verification code.
     */
    private long targetId = 0;

    /**
     * Group number from the last group search, 0 when parsing failed.
     */
    private int parsedImId = 0;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        initViews();
        // Main-looper handler used only to schedule and cancel timeoutRunnable.
        handler = new Handler(Looper.getMainLooper());
    }

    private void initViews(){
        /**通过id搜索*/
        idInput = (EditText)findViewById(R.id.input_search);
        idInput.setFocusable(true);
        //点击回车键搜索
        idInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the IME search action starts a search; other actions return false
                        // so default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchUser();
                            return true;
                        }
                        return false;
                    }
                });

        clearIdButton = findViewById(R.id.btn_clear_input);
        clearIdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                idInput.setText("");
            }
        });
        //点击搜索
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected here, but searchUser parses the untrimmed text, so input
                // with surrounding spaces fails parsing and shows the invalid-id toast.
                if (!StringUtils.isEmpty(idInput.getText().toString().trim()))
                    searchUser();
                else
                    ToastUtil.showById(AddContactActivity.this,R.string.search_keyword_hint);
            }
        });

        // Both fields share one focus listener and one watcher, which recompute both clear buttons
        // on every change.
        idInput.setOnFocusChangeListener(focusListener);
        idInput.addTextChangedListener(textWatcher);

        /**通过群号搜索群*/

        imIdInput = (EditText)findViewById(R.id.input_search_imid);
        imIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchForum();
                    return true;
                }

                return false;
            }
        });

        clearImIdButton = findViewById(R.id.btn_clear_imid_input);
        clearImIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imIdInput.setText("");
            }
        });

        findViewById(R.id.btn_search_imid).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(imIdInput.getText().toString().trim())) {
                    ToastUtil.showById(AddContactActivity.this, R.string.add_contact_search_tip);
                }else {
                    searchForum();
                }
            }
        });

        imIdInput.setOnFocusChangeListener(focusListener);
        imIdInput.addTextChangedListener(textWatcher);

    }

    private void searchUser(){
        // No search starts while the activity is paused.
        if(isPaused()){
           return;
        }
        targetId = parseId(idInput.getText().toString());

        // 0 marks a failed parse, so it is rejected before any request.
        if(targetId == 0){
            ToastUtil.showById(AddContactActivity.this, R.string.add_contact_error_id);
            return;
        }

        // Searching for the user's own imId is refused locally.
        long myImId = AppModel.INSTANCE.imModel().getMyInfo().userInfo.imId;
        if(targetId == myImId){
            ToastUtil.show(AddContactActivity.this, getString(R.string.add_contact_cannot_add_yourself));
            return;
        }

        AppModel.INSTANCE.imModel().searchBuddyByImId(targetId);
        AppModel.INSTANCE.dialogModel().showProgressDialog(this, R.string.process);
        // The same runnable is shared with group searches; removeCallbacks in the acks cancels
        // whichever instance is pending.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }
    //超时提示
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            ToastUtil.show(getPageActivity(), getString(R.string.timeout));
        }
    };

    private void searchForum(){
        if(isPaused()){
            return;
        }
        parsedImId = parseId(imIdInput.getText().toString());
        if(parsedImId == 0){
            ToastUtil.showById(AddContactActivity.this, R.string.add_contact_search_tip);
            return;
        }

        AppModel.INSTANCE.forumModel().searchForumById(parsedImId);

        AppModel.INSTANCE.dialogModel().showProgressDialog(this, R.string.process);
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, such as empty text, letters, spaces or
     * values above 2147483647; callers treat 0 as invalid.
     */
    private int parseId(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            Logger2.e(this, "illgel input: %s", e);
        }
        return result;
    }
    //监听EditText焦点变化
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateClearButtons();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButtons();
        }
    };

    private void updateClearButtons() {
        // Each clear button shows only while its own field is focused and non-empty.
        if (idInput.hasFocus() && idInput.getText().length() > 0) {
            clearIdButton.setVisibility(View.VISIBLE);
        } else {
            clearIdButton.setVisibility(View.GONE);
        }
        if (imIdInput.hasFocus() && imIdInput.getText().length() > 0) {
            clearImIdButton.setVisibility(View.VISIBLE);
        } else {
            clearImIdButton.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        AppModel.INSTANCE.dialogModel().dismissDialog();
    }

    @Override
    public void onImSearchBuddyByIdAck(final long uid, final String verifyQuestion, final byte[] verifyQuestionIcon) {
        // The progress dialog is dismissed for every search ack, even while paused.
        hideLoading();
        if (isPaused()) {
            handler.removeCallbacks(timeoutRunnable);
            return;
        }

        // A non-empty question with an icon means a code is needed first; the timeout is cancelled
        // while the dialog waits, and confirming re-searches targetId with the question and code,
        // with no new progress dialog or timeout.
        if (verifyQuestion != null && !verifyQuestion.equals("") && verifyQuestionIcon !=null) {
            handler.removeCallbacks(timeoutRunnable);
            AppModel.INSTANCE.dialogModel().showVerifyCodeInputDialog(this, getString(R.string.hint_input_verification_code), verifyQuestionIcon, new Dialogs.InputDialog.InputListener() {
                @Override
                public void onConfirmed(final String code) {
                    AppModel.INSTANCE.imModel().searchBuddyWithVerifyCode(targetId, verifyQuestion, code);
                }

                @Override
                public void onCanceled() {
                }
            });
        }else {
            // Existing buddies get a toast; otherwise the user space opens only if the model
            // already caches the user's info. With no cached info the timeout stays posted until a
            // later ack removes it or it fires.
            if (AppModel.INSTANCE.imModel().isBuddy(uid)) {
                handler.removeCallbacks(timeoutRunnable);
                ToastUtil.show(getPageActivity(), getString(R.string.buddy_repeat));
            } else {
                TypeInfo.BuddyInfo buddyInfo = AppModel.INSTANCE.imModel().getBuddyInfo(uid);
                if (buddyInfo != null) {
                    handler.removeCallbacks(timeoutRunnable);
                    ActivityNavigator.toUserSpace(this, uid);
                }
            }
        }

    }

    @Override
    public void onImQueryUserInfoAck(final TypeInfo.BuddyInfo buddyInfo) {
        handler.removeCallbacks(timeoutRunnable);
        // The ack counts only when the returned imId equals targetId; a null or different result
        // is reported as not found.
        if (buddyInfo == null || buddyInfo.userInfo.imId != targetId){
            ToastUtil.show(AddContactActivity.this,getString(R.string.cant_find_buddy));
            return;
        }
        long uid = buddyInfo.userInfo.baseInfo.uid;
        if (AppModel.INSTANCE.imModel().isBuddy(uid)){
            ToastUtil.show(getPageActivity(),getString(R.string.buddy_repeat));
        }else{
            ActivityNavigator.toUserSpace(AddContactActivity.this, uid);
        }
    }

    @Override
    public void onImQueryUserInfoFail(long uid) {
        handler.removeCallbacks(timeoutRunnable);
        ToastUtil.show(this,getString(R.string.query_buddy_nick_error));
    }

    @Override
    public void onImSearchForumByIdAck(long fId, long count, String fName, String fDesc,long authType) {
        hideLoading();
        handler.removeCallbacks(timeoutRunnable);
        if (isPaused()) {
            return;
        }

        // A positive forum id is a match and opens the join screen with its details; 0 or below
        // shows the not-found toast.
        if (fId > 0){
            ActivityNavigator.toAddForum(AddContactActivity.this, fId, count, fName, authType, fDesc);
        }else {
            ToastUtil.show(this,getString(R.string.group_search_error));
        }
    }

    @Override
    public void onImQueryUserInfoEmptyAck() {
        // An empty result ends the search like a failure: dialog dismissed, timeout cancelled,
        // not-found toast.
        hideLoading();
        handler.removeCallbacks(timeoutRunnable);
        ToastUtil.show(this,getString(R.string.cant_find_buddy));
    }
}
