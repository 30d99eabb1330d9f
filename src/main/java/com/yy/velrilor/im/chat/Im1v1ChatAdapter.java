/*
 * Binds one-to-one chat rows, choosing the sender or receiver presentation for each message by
 * comparing its sendUid with selfUid. Each row is inflated once, with its child views cached in a
 * ViewHolder stored as the row's tag. bindView passes that holder, the message and the one before
 * it to one of two presenters. A presenter first sets its side's status views, bubble and avatar;
 * then the shared Im1v1ItemPresenter fills in time and text and applies layout rules that place
 * avatar and bubble on that side. updateSendStatus rewrites sendType so that the next bind shows
 * sent or failed, and tapping the fail icon hands the message to OnResendListener.
 */
package com.yy.velrilor.im.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.velrilor.widget.richtext.ConversationTextView;
import com.yy.velrilor.widget.richtext.EmoticonFilter;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.ImageSpanFilter;
import com.yy.velrilor.widget.richtext.LeftVoiceRenderer;
import com.yy.velrilor.widget.richtext.LinkMovementHelper;
import com.yy.velrilor.widget.richtext.MessageTextBinder;
import com.yy.velrilor.widget.richtext.RightVoiceRenderer;
import com.yy.velrilor.widget.richtext.SelfImageRenderer;

public class Im1v1ChatAdapter extends BaseImMsgAdapter<Im1v1MsgInfo> {

    /**
     * Avatars and peerUid are read at bind time, so a later change shows only once rows are bound
     * again.
     */
    private String selfAvatar;

    private String peerAvatar;

    private long peerUid;

    private Context mContext2;

    private final SendItemPresenter sendPresenter;
    private final ReceiveItemPresenter receivePresenter;

    public Im1v1ChatAdapter(FragmentManager fragmentManager, Context mContext, OnResendListener onResendListener) {
        super(fragmentManager, mContext);
        // Presenters are built after super() has set emojiTheme and richFilter, which their text
        // filters capture.
        this.mContext2 = mContext;
        sendPresenter = new SendItemPresenter(onResendListener);
        receivePresenter = new ReceiveItemPresenter();
    }

    @Override
    protected Im1v1MsgInfo prepareMessage(Im1v1MsgInfo msg) {
        return processText(msg);
    }

    /**
     * Replaces paragraph separators in msgText in place; the same object is returned and stored in
     * items.
     */
    protected Im1v1MsgInfo processText(Im1v1MsgInfo msg) {
        String originalText = msg.msgText;
        originalText = ChannelTextUtils.replaceParagraphSeparators(originalText);
        msg.msgText = originalText;
        return msg;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setPeerAvatar(String peerAvatar) {
        this.peerAvatar = peerAvatar;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    @Override
    protected View createItemView(Context mContext) {
        // layoutAround later casts the avatar and text params to RelativeLayout.LayoutParams, so
        // both must stay direct children of a RelativeLayout in this layout.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_im_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
        viewHolder.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        viewHolder.textView = (ConversationTextView) itemView.findViewById(R.id.tv_text);
        viewHolder.failView = (ImageView) itemView.findViewById(R.id.iv_send_fail);
        // Created once per row; every bind gives it the current message and span builder.
        viewHolder.binder = new MessageTextBinder(viewHolder.textView);
        viewHolder.sendingView = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        itemView.setTag(viewHolder);
        return itemView;
    }

    @Override
    protected void bindView(View itemView, int position) {
        Im1v1MsgInfo msg = getItem(position);
        if (msg == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        if (viewHolder == null) {
            return;
        }
        // prev only decides whether the time row is shown; a null prev makes it shown.
        Im1v1MsgInfo prev = getItem(position - 1);
        if (isSelfMessage(msg)) {
            sendPresenter.bindCommon(viewHolder, msg, prev);
        } else {
            receivePresenter.bindCommon(viewHolder, msg, prev);
        }
    }

    @Override
    protected boolean isSelfMessage(ImMsgInfo msg) {
        // Casts to Im1v1MsgInfo, so only that type may be passed. While selfUid is still 0, only
        // messages whose sendUid is 0 count as sent by the viewer.
        return ((Im1v1MsgInfo) msg).sendUid == selfUid;
    }

    private class SendItemPresenter extends Im1v1ItemPresenter {
        private OnResendListener listener;

        SendItemPresenter(OnResendListener onResendListener) {
            listener = onResendListener;
        }

        @Override
        public void bindCommon(ViewHolder viewHolder, Im1v1MsgInfo obj, Im1v1MsgInfo prev) {
            // sendType: 34 sending, 33 sent, 32 failed; sending longer than 10 s counts as failed
            if (obj.sendType == 34) {
                // A message stamped T shows the spinner at T+9,999 ms and is drawn as failed from
                // T+10,000 ms. This check runs only on bind, so a spinner turns into the fail icon
                // at the next redraw. Any sendType other than 32, 33 or 34 leaves both status
                // views as the recycled row had them.
                if (10000L + obj.getTimeStamp() <= System.currentTimeMillis()) {
                    showFailed(viewHolder, obj, prev);
                } else {
                    showLoading(viewHolder, obj, prev);
                }
            } else if (obj.sendType == 33) {
                hideStatus(viewHolder, obj, prev);
            } else if (obj.sendType == 32) {
                showFailed(viewHolder, obj, prev);
            }
            viewHolder.textView.setBackgroundResource(R.drawable.bg_message_item_right);
            viewHolder.textView.setTextColor(Color.BLACK);
            ImageLoader2.loadCroppedImage(mContext2, viewHolder.avatarView, selfAvatar, true);
            // Clears a profile-opening listener that a recycled received row may have set.
            viewHolder.avatarView.setOnClickListener(null);

            super.bindCommon(viewHolder, obj, prev);
        }

        private void showLoading(ViewHolder viewHolder, Im1v1MsgInfo obj, Im1v1MsgInfo prev) {
            viewHolder.failView.setVisibility(View.GONE);
            viewHolder.sendingView.setVisibility(View.VISIBLE);
        }

        private void hideStatus(ViewHolder viewHolder, Im1v1MsgInfo obj, Im1v1MsgInfo prev) {
            viewHolder.failView.setVisibility(View.GONE);
            viewHolder.sendingView.setVisibility(View.GONE);
        }

        private void showFailed(ViewHolder viewHolder, Im1v1MsgInfo msg, Im1v1MsgInfo prev) {
            viewHolder.failView.setVisibility(View.VISIBLE);
            viewHolder.sendingView.setVisibility(View.GONE);
            // A new listener is attached on each bind, so the tap resends the message now shown,
            // not one the recycled row held before.
            viewHolder.failView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onResend(msg);
                }
            });
        }

        @Override
        protected void configureLayout(ViewHolder viewHolder) {
            // Puts the avatar at the parent's right and the bubble left of it; the 0 arguments
            // clear the opposite rules left by a received row.
            layoutAround(viewHolder, 0, RelativeLayout.TRUE, viewHolder.avatarView.getId(), 0);
        }

        @Override
        protected EmoticonSpanBuilder createTextFilter() {
            return new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.BIG), emojiTheme, richFilter, new SelfImageRenderer(), new RightVoiceRenderer());
        }
    }

    private class ReceiveItemPresenter extends Im1v1ItemPresenter {
        @Override
        public void bindCommon(ViewHolder viewHolder, Im1v1MsgInfo obj, Im1v1MsgInfo prev) {
            viewHolder.textView.setBackgroundResource(R.drawable.bg_message_item_left);
            ImageLoader2.loadCroppedImage(mContext2, viewHolder.avatarView, peerAvatar, true);
            // A recycled sent row may have left the fail icon or the spinner visible.
            viewHolder.failView.setVisibility(View.GONE);
            viewHolder.sendingView.setVisibility(View.GONE);
            // The profile opened uses whatever peerUid holds at tap time.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openDetail(viewHolder.avatarView.getContext(), peerUid);
                }
            });

            super.bindCommon(viewHolder, obj, prev);
        }

        @Override
        protected void configureLayout(ViewHolder viewHolder) {
            // Mirror of the sent layout: avatar at the left, bubble to its right, right-side rules
            // cleared with 0.
            layoutAround(viewHolder, RelativeLayout.TRUE, 0, 0, viewHolder.avatarView.getId());
        }

        @Override
        protected EmoticonSpanBuilder createTextFilter() {
            return new EmoticonSpanBuilder(new EmoticonFilter(EmoticonFilter.IconSize.BIG), emojiTheme, richFilter, new ImageSpanFilter(), new LeftVoiceRenderer());
        }
    }

    private abstract class Im1v1ItemPresenter extends BaseImMsgAdapter<Im1v1MsgInfo>.MessageItemPresenter {

        public void bindCommon(ViewHolder viewHolder, Im1v1MsgInfo obj, Im1v1MsgInfo prev) {
            // Runs after the side-specific code, ending with configureLayout so layout rules are
            // applied once the text is in place.
            bindTime(viewHolder.timeView, obj, prev);
            viewHolder.binder.setMessage(obj);
            viewHolder.binder.setSpanBuilder(textFilter);
            // Text that MessageUtil finds to carry image or sound markup is shown through
            // buildDisplayText instead of the raw string.
            if (MessageUtil.hasImageSound(obj.msgText)) {
                viewHolder.textView.setText(MessageUtil.buildDisplayText(obj));
            } else {
                viewHolder.textView.setText(obj.msgText);
            }
            viewHolder.textView.setMovementMethod(LinkMovementHelper.getInstance());
            configureLayout(viewHolder);
        }

        /**
         * Each argument is RelativeLayout.TRUE, a view id, or 0 to turn that rule off on the
         * avatar or text params.
         */
        protected void layoutAround(ViewHolder viewHolder, int alignParentLeft, int alignParentRight, int leftOf, int rightOf) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.avatarView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, alignParentRight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, alignParentLeft);
            layoutParams = (RelativeLayout.LayoutParams) viewHolder.textView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, leftOf);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, rightOf);
        }

        protected abstract void configureLayout(ViewHolder viewHolder);

        @Override
        protected abstract EmoticonSpanBuilder createTextFilter();
    }

    /**
     * Every item with this seqId, from any sender, becomes 33 on success or 32 on failure; the
     * list refreshes even when nothing matched.
     */
    public void updateSendStatus(boolean success, long seqId) {
        for (Im1v1MsgInfo msg : items) {
            if (msg instanceof Im1v1MsgInfo && msg.getSeqId() == seqId) {
                msg.sendType = success ? 33 : 32;
            }
        }

        notifyDataSetChanged();
    }

    public interface OnResendListener {
        /**
         * Called with the row's message when its fail icon is tapped.
         */
        void onResend(Im1v1MsgInfo msg);
    }

    /**
     * One per inflated row, kept as the row's tag and read back in bindView.
     */
    static class ViewHolder {
        TextView timeView; // 时间戳
        ImageView avatarView; // 头像
        ConversationTextView textView; // 文字
        ProgressBar sendingView; // 发送进行中
        ImageView failView; // 发送失败
        MessageTextBinder binder;
    }
}
