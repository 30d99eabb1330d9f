/*
 * Chat panel for a single-live room that turns channel text, follow broadcasts and gift broadcasts
 * into comments in a CommentsView. Incoming text and history batches are buffered in MessageTask
 * and added on the main looper after a one-second delay, or at once through flushHistory. Follow
 * and gift events skip the buffer and are shown directly. Live info is read from the model in
 * onCreate and replaced by onSLInfo, and its anchorUid decides which follow broadcasts appear.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.SingleLiveModel;
import com.yy.a.appmodel.comment.Comment;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.app.appmodel.pk.viewobject.PkViewObject;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.commentview.CommentsView;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleliveChannelTextFragment extends BaseFragment
        implements ChannelCallback.TextCall, PkCallback.PkSendGift,
        SingleLiveCallback.JoinOrConcernBro, SingleLiveCallback.SingleLiveInfoListener {
    static final String TAG = SingleliveChannelTextFragment.class.getSimpleName();

    private View rootView;
    private Context context;

    CommentsView commentsView;

    private SingleLiveModel liveService;
    private SingleLiveInfo liveInfo;
    private long anchorUid;
    private long selfUid;
    private boolean hasAddedSystemMessage = false;
    /**
     * Millisecond timestamp that hasRecentSystemMessage compares against System.currentTimeMillis.
     */
    private long lastReceiveTime = 0;

    /**
     * One buffer shared by the text callback and addMessages.
     */
    MessageTask messageTask = new MessageTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        liveService = AppModel.INSTANCE.getSingleLiveModel();
        // The model must already hold live info when the fragment is created, because anchorUid is
        // read from it here.
        liveInfo = liveService.getLiveInfo();
        anchorUid = liveInfo.anchorUid;
        selfUid = SelfInfoModel.uid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.sl_fragment_channel_text, container, false);
        commentsView = (CommentsView) rootView.findViewById(R.id.comments);
        commentsView.bindFragment(this);

        return commentsView;
    }

    /**
     * Buffers history and new messages and adds them on a main-looper handler. run and cancel
     * clear the history list the caller passed in, not a copy.
     */
    public class MessageTask implements Runnable {
        private List<ChannelText> historyMessages;
        private List<ChannelText> newMessages = new ArrayList<>();
        private Handler handler = new Handler(Looper.getMainLooper());
        private boolean scheduled = false;

        public void setHistory(List<ChannelText> history) {
            historyMessages = history;
        }

        /**
         * Drops both buffers and any pending delayed run.
         */
        public void cancel() {
            Logger2.info(TAG, "cancel add message task");
            if (historyMessages != null) {
                historyMessages.clear();
            }
            newMessages.clear();
            handler.removeCallbacks(this);
            scheduled = false;
        }

        public void schedule() {
            // Returns early only when there are no new messages and either a run is already
            // scheduled or history is empty. With scheduled true and one new message, another
            // delayed run is posted, and whichever run fires second finds both lists cleared and
            // adds nothing.
            if ((scheduled || CollectionUtils.isEmpty(historyMessages)) &&
                    CollectionUtils.isEmpty(newMessages)) {
                return;
            }
            Logger2.info(TAG, "schedule add message task, history: %d, new: %d",
                    CollectionUtils.size(historyMessages), CollectionUtils.size(newMessages));
            scheduled = true;
            // The 1000 ms delay lets messages that arrive close together be added in one pass.
            handler.postDelayed(this, 1000);
        }

        public void addHistory(List<ChannelText> history) {
            setHistory(history);
            schedule();
        }

        public void flushHistory(List<ChannelText> history) {
            historyMessages = history;
            // Adds immediately on the calling thread instead of waiting for the handler.
            run();
        }

        @Override
        public void run() {
            // Before the view exists nothing is shown, and the buffers keep their contents.
            if (commentsView == null) return;

            Logger2.info(TAG, "do add message, has add system: %b, has add normal: %b, history: %d, new: %d",
                    hasAddedSystemMessage, commentsView.hasUserCommentAdded(),
                    CollectionUtils.size(historyMessages), CollectionUtils.size(newMessages));
            // History is shown before new messages.
            if (!CollectionUtils.isEmpty(historyMessages)) {
                for (ChannelText message : historyMessages) {
                    showMessage(message);
                }
            }
            for (ChannelText message : newMessages) {
                showMessage(message);
            }
            if (historyMessages != null) {
                historyMessages.clear();
            }
            newMessages.clear();
        }

        public void addNewMessage(ChannelText message) {
            newMessages.add(message);
        }
    }

    @Override
    public void onChannelTextReceived(final ChannelText chatMessage) {
        // Posting to the main looper means newMessages is only touched on the same thread that run
        // uses.
        messageTask.handler.post(new Runnable() {
            @Override
            public void run() {
                messageTask.addNewMessage(chatMessage);
                messageTask.schedule();
            }
        });
    }

    public SingleLiveInfo getLiveInfo() {
        return liveInfo;
    }

    private void showMessage(ChannelText chatMessage) {
        String content = chatMessage.text;
        // Skips null or empty text and text made only of spaces: "  " becomes "" once spaces are
        // removed.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.replaceAll(" ", ""))) {
            return;
        }
        Comment comment = new Comment(Comment.Type.TEXT);
        comment.nickName = chatMessage.nickName;
        comment.content = content;
        commentsView.addComment(comment);
    }

    public void addMessages(List<ChannelText> msgs) {
        // If a system message was added more than 1000 ms ago, the batch is flushed now, otherwise
        // it is queued. For example, with the flag set and lastReceiveTime 500 ms ago,
        // hasRecentSystemMessage is true and the batch waits.
        if (hasAddedSystemMessage && !hasRecentSystemMessage()) {
            messageTask.flushHistory(msgs);
        } else {
            messageTask.addHistory(msgs);
        }
    }

    public boolean hasRecentSystemMessage() {
        long current = System.currentTimeMillis();
        return hasAddedSystemMessage && current - lastReceiveTime < 1000;
    }

    @Override
    public void onJoinOrConcernBroadcast(final long uid, final long ownerUid, long anchorUid, String userName, String photoUrl) {
        // Ignores the user's own actions, and shows only follows of the current anchor. The log
        // line still runs for any other user.
        if (uid != selfUid) {
            if (ownerUid == this.anchorUid) {
                ChannelText message = new ChannelText(ChannelText.Type.FOLLOW);
                message.uid = uid;
                // An empty name is replaced by the buddy cache's nick when available, and a null
                // name is left as it is because "".equals(null) is false.
                if ("".equals(userName)) {
                    TypeInfo.BuddyInfo userInfo = AppModel.INSTANCE.getImModel().getBuddyInfo(uid);
                    if (userInfo != null) {
                        userName = userInfo.userInfo.baseInfo.nick;
                    }
                }
                message.nickName = userName;

                message.text = " "+getString(R.string.sl_follow)+getString(R.string.sl_anchor);
                showMessage(message);
            }
            Logger2.log("onJoinOrConcernBroadcast_username", userName);
        }
    }

    @Override
    public void onPkSendGift(int type, String inMessage, int msgsub, int cType, String content) {
        if (type == 1 && !CollectionUtils.isEmpty(inMessage)) {

        }
    }

    @Override
    public void onPkSendGiftBroadcast(PkViewObject giftBroadcast) {
        if (giftBroadcast != null) {
            ChannelText message = new ChannelText(ChannelText.Type.GIFT);
            // Attributed to the anchor's uid, while the sender's name goes into the text.
            message.uid = this.anchorUid;
            message.text = giftBroadcast.fromName + " " +
                    getString(R.string.sl_send) + AppModel.INSTANCE.getSingleLiveModel().giftName(giftBroadcast.giftType);
            showMessage(message);
        }
    }

    @Override
    public void onSLInfo(SingleLiveInfo liveInfo) {
        // A null update keeps the previous info and anchor.
        if (liveInfo != null) {
            this.liveInfo = liveInfo;
            anchorUid = this.liveInfo.anchorUid;
        }
    }
}
