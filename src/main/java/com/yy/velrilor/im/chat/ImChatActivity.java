package com.yy.velrilor.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgListEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgMapEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.PeerUidEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.RefreshEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.SendResultEvent;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.app.velrilor.basesdk.data.params.FlagParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

/**
 * The 1v1 chat screen with the user of the BUDDY_ID extra: the stored conversation page by page,
 * new messages as they come, and sending text, emoticons and voice messages (hold the voice
 * button, slide up to cancel). While it is open the chat counts as read.
 */
public class ImChatActivity extends BaseActivity<ImChatManager> implements Im1v1ChatAdapter.OnResendListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    public static final String BUDDY_ID = "BUDDY_ID";

    /**
     * Messages read from the store per page.
     */
    private static final int PAGE_SIZE = 20;

    long buddyId;
    long myUid;

    private ListView messageListView;
    private Im1v1ChatAdapter messageAdapter;
    private InputFragment inputFragment;
    private VoiceRecordFragment recordFragment;
    private ChatSessionManager sessionManager;
    private String draftText;
    private boolean loadingHistory;
    private boolean historyEnd;
    private Disposable sendResultSubscription;

    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, ImChatActivity.class);
        intent.putExtra(BUDDY_ID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);

        buddyId = getIntent().getLongExtra(BUDDY_ID, 0);
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        myUid = loginApi != null ? loginApi.getUid() : 0;
        sessionManager = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        viewModel = ViewModelProviders.of(this).get(ImChatManager.class);

        initViews();
        observeViewModel();

        viewModel.sendStateMessage(buddyId);
        if (sessionManager != null) {
            sessionManager.removeSessionByKey("im_chat_" + buddyId);
        }
        viewModel.sendCallRequest(buddyId);
        loadHistory();
    }

    private void initViews() {
        messageAdapter = new Im1v1ChatAdapter(getSupportFragmentManager(), this, this);
        messageAdapter.setSelfUid(myUid);
        messageAdapter.setPeerUid(buddyId);
        LoginUserInfo me = viewModel.getLoginUserInfo();
        if (me != null) {
            messageAdapter.setSelfAvatar(me.ticketSecret);
        }

        messageListView = findViewById(R.id.message_list);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnScrollListener(this);
        messageListView.setOnItemLongClickListener(this);

        inputFragment = (InputFragment) getSupportFragmentManager().findFragmentById(R.id.input_bar);
        if (inputFragment == null) {
            inputFragment = new InputFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.input_bar, inputFragment).commitNow();
        }
        draftText = sessionManager != null ? sessionManager.getSessionName(buddyId) : null;
        inputFragment.setInputText(draftText);

        findViewById(R.id.voice_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onVoiceTouch(v, event);
            }
        });
    }

    private void observeViewModel() {
        viewModel.getVoiceMsgEvents().observe(this, new Observer<MsgListEvent>() {
            @Override
            public void onChanged(@Nullable MsgListEvent event) {
                if (event != null && event.seqId == buddyId) {
                    onHistoryLoaded(event.msgList);
                }
            }
        });
        viewModel.getChatMsgEvents().observe(this, new Observer<MsgEvent>() {
            @Override
            public void onChanged(@Nullable MsgEvent event) {
                if (event != null && event.msgInfo != null && event.msgInfo.peerUid == buddyId) {
                    onMessagesArrived(Collections.singletonList(event.msgInfo));
                }
            }
        });
        viewModel.getTextMsgEvents().observe(this, new Observer<MsgMapEvent>() {
            @Override
            public void onChanged(@Nullable MsgMapEvent event) {
                if (event != null && event.msgMap != null && event.msgMap.get(buddyId) != null) {
                    onMessagesArrived(event.msgMap.get(buddyId).first);
                }
            }
        });
        viewModel.getSessionMsgEvents().observe(this, new Observer<PeerUidEvent>() {
            @Override
            public void onChanged(@Nullable PeerUidEvent event) {
                if (event != null && event.uid == buddyId) {
                    messageAdapter.clear();
                }
            }
        });
        viewModel.getCallEvents().observe(this, new Observer<MemberListResult>() {
            @Override
            public void onChanged(@Nullable MemberListResult result) {
                if (result == null || result.members == null) {
                    return;
                }
                for (GroupMemberInfo member : result.members) {
                    if (member != null && member.uid == buddyId) {
                        setTitle(CollectionUtils.isEmpty(member.extraInfo) ? member.nickName : member.extraInfo);
                        messageAdapter.setPeerAvatar(member.getAvatarLogo());
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewModel.getNotifyEvents().observe(this, new Observer<RefreshEvent>() {
            @Override
            public void onChanged(@Nullable RefreshEvent event) {
                ToastUtil.showLongToastRes(ImChatActivity.this, R.string.str_please_slow_down);
            }
        });
        viewModel.getUserEvents().observe(this, new Observer<FlagParam>() {
            @Override
            public void onChanged(@Nullable FlagParam event) {
                ToastUtil.showLongToastRes(ImChatActivity.this, R.string.network_error);
            }
        });
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            sendResultSubscription = eventBus.subscribe(SendResultEvent.class, new Consumer<SendResultEvent>() {
                @Override
                public void accept(SendResultEvent event) throws Exception {
                    if (event.userId == buddyId) {
                        messageAdapter.updateSendStatus(event.success, event.seqId);
                    }
                }
            }, true);
        }
    }

    private void loadHistory() {
        loadingHistory = true;
        viewModel.sendMessageOfType(buddyId, messageAdapter.getCount(), PAGE_SIZE);
    }

    private void onHistoryLoaded(List<Im1v1MsgInfo> msgs) {
        boolean first = messageAdapter.getCount() == 0;
        int oldCount = messageAdapter.getCount();
        messageAdapter.prependMessages(msgs);
        if (first) {
            scrollToBottom();
        } else {
            messageListView.setSelection(messageAdapter.getCount() - oldCount);
        }
        historyEnd = msgs.size() < PAGE_SIZE;
        loadingHistory = false;
    }

    private void onMessagesArrived(List<Im1v1MsgInfo> msgs) {
        if (CollectionUtils.isEmpty(msgs)) {
            return;
        }
        int oldCount = messageAdapter.getCount();
        messageAdapter.appendMessages(msgs);
        if (messageAdapter.getCount() == oldCount) {
            // A message already shown came back with a new state.
            messageAdapter.notifyDataSetChanged();
        } else {
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    public boolean sendText(String content) {
        viewModel.sendTextMessage(buddyId, content, true);
        return true;
    }

    /**
     * Sends the recorded voice file at path; duration is its display length.
     */
    public void sendVoiceMessage(String path, String duration) {
        viewModel.sendVoiceMessage(buddyId, path, duration, true);
    }

    private boolean onVoiceTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordFragment = new VoiceRecordFragment();
                recordFragment.show(getSupportFragmentManager());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recordFragment != null) {
                    // Sliding above the button cancels the recording on release.
                    recordFragment.setCancelMode(event.getY() < -v.getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recordFragment != null) {
                    if (event.getY() < -v.getHeight()) {
                        recordFragment.cancelRecording();
                    } else {
                        recordFragment.stopRecording();
                    }
                    recordFragment = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recordFragment != null) {
                    recordFragment.cancelRecording();
                    recordFragment = null;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResend(final Im1v1MsgInfo msg) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.message_resend);
        builder.setPositiveText(R.string.btn_confirm);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                viewModel.sendImageMessage(msg);
                DialogControl.INSTANCE.dismiss();
            }
        });
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Im1v1MsgInfo msg = messageAdapter.getItem(position);
        if (msg == null) {
            return false;
        }
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.ctx_del_msg_reminder);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                messageAdapter.getItems().remove(msg);
                messageAdapter.notifyDataSetChanged();
                viewModel.resendMessage(msg);
                DialogControl.INSTANCE.dismiss();
            }
        });
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 && !loadingHistory && !historyEnd && messageAdapter.getCount() > 0) {
            loadHistory();
        }
    }

    @Override
    protected void onPause() {
        saveDraft();
        super.onPause();
    }

    private void saveDraft() {
        if (sessionManager == null) {
            return;
        }
        String text = inputFragment.getInputText();
        String old = draftText == null ? "" : draftText;
        if (!text.equals(old)) {
            sessionManager.updateSessionDraft(buddyId, text);
            draftText = text;
        }
    }

    @Override
    protected void onDestroy() {
        if (sendResultSubscription != null) {
            sendResultSubscription.dispose();
        }
        viewModel.sendEndMessage(buddyId);
        super.onDestroy();
    }

    /**
     * The input bar of the 1v1 chat: text and emoticons.
     */
    public static class InputFragment extends BaseChatInputFragment {

        @Override
        public boolean sendMessage(String content) {
            Activity activity = getActivity();
            return activity instanceof ImChatActivity && ((ImChatActivity) activity).sendText(content);
        }

        @Override
        protected int getEmoticonNormalRes() {
            return R.drawable.ic_emoticon;
        }

        @Override
        protected int getEmoticonActiveRes() {
            return R.drawable.ic_keyboard;
        }

        @Override
        public void onMentionsChanged(int offset, @NonNull List<String> mentions) {
        }
    }
}
