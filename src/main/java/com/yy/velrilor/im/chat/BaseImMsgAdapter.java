/*
 * Base list adapter for chat messages. prependMessages and appendMessages drop any message whose
 * (seqId, sendUid) key is already in loadedKeys, pass each new one through the subclass's
 * prepareMessage, and insert it into items. getView reuses a recycled row or asks the subclass for
 * a new one, then hands the row to bindView. Subclasses supply row creation, binding, the
 * self-message test and message preparation. They also extend the inner MessageItemPresenter,
 * which decides per row whether to show a timestamp from the gap to the previous message.
 */
package com.yy.velrilor.im.chat;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.RichTextHandlers;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;

import com.yy.a.velrilor.base.BaseListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseImMsgAdapter<M extends ImMsgInfo> extends BaseListAdapter<M> {

    /**
     * Ten minutes in milliseconds; a gap between consecutive messages longer than this brings the
     * timestamp row back.
     */
    protected static final long TIME_INTERVAL = TimeUtils.MinuteConverter.minutesToMillis(10L);

    protected Set<Long> loadedSeqIds = new HashSet<>();

    /**
     * Keys of messages already added, as Pair(seqId, sendUid). android.util.Pair compares both
     * elements by value, so the same seqId from two different senders counts as two messages.
     */
    protected Set<Pair> loadedKeys = new HashSet<>();

    Context mContext;

    protected EmojiFormatter richFilter = null;

    protected EmojiTheme emojiTheme = null;

    /**
     * Compared by subclasses against a message's sender; it stays 0 until setSelfUid is called, so
     * set it before the first bind.
     */
    protected long selfUid;

    public BaseImMsgAdapter(FragmentManager fragmentManager, Context mContext) {
        super();
        Context context = mContext;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        screenWidth /= 3;
        int bitmapSize = context.getResources().getDimensionPixelOffset(R.dimen.message_bitmap_row_height);
        this.mContext = mContext;
        // Both handlers are set here, before any subclass constructor body runs, so presenters
        // built by subclasses can capture them.
        emojiTheme = RichTextHandlers.createUrlHandler();
        richFilter = RichTextHandlers.createActionHandler();
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    /**
     * Inserts older messages above the current ones while keeping the batch's order: walking from
     * last to first and inserting at index 0 turns items [x] with batch [a, b, c] into [a, b, c,
     * x]. Known keys, including repeats inside the batch, are skipped and never reach
     * prepareMessage.
     */
    public void prependMessages(List<M> msgs) {
        int oldCnt = getCount();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            M msg = msgs.get(i);
            Long seqId = msg.getSeqId();
            Long sendUid = msg.getSendUid();
            Pair key = new Pair<Long, Long>(seqId, sendUid);
            if (!loadedKeys.contains(key)) {
                loadedKeys.add(key);
                items.add(0, prepareMessage(msg));
            }
        }
        int newCnt = getCount();
        // Redraws only if something was added, so an empty or all-duplicate batch causes no
        // refresh.
        if (newCnt > oldCnt) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same duplicate filtering as prependMessages, but new messages go to the end in batch order.
     */
    public void appendMessages(List<M> msgs) {
        int oldCnt = getCount();
        for (M msg : msgs) {
            Long seqId = msg.getSeqId();
            Long sendUid = msg.getSendUid();
            Pair key = new Pair<Long, Long>(seqId, sendUid);
            if (!loadedKeys.contains(key)) {
                loadedKeys.add(key);
                items.add(prepareMessage(msg));
            }
        }
        int newCnt = getCount();
        if (newCnt > oldCnt) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = createItemView(parent.getContext());
        }
        bindView(v, position);
        return v;
    }

    /*
    * Methods for subclasses to override.
    * */

    protected abstract View createItemView(Context mContext);

    protected abstract void bindView(View itemView, int position);

    protected abstract boolean isSelfMessage(ImMsgInfo obj);

    protected abstract M prepareMessage(M msg);

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /*
    * MessageItemPresenter for subclasses doing common binding operation.
    */

    public abstract class MessageItemPresenter {

        protected final EmoticonSpanBuilder textFilter;

        /**
         * createTextFilter is an overridden call made from this constructor, so it runs before any
         * field of the presenter subclass is assigned and may rely only on adapter state.
         */
        public MessageItemPresenter() {
            textFilter = createTextFilter();
        }

        protected abstract EmoticonSpanBuilder createTextFilter();

        /**
         * A null previous message shows the time. Otherwise the gap must strictly exceed
         * TIME_INTERVAL: with prev at 0 ms, a message at 600,000 ms hides the time and one at
         * 600,001 ms shows it.
         */
        protected boolean shouldShowTime(ImMsgInfo thisObj, ImMsgInfo prevObj) {
            return prevObj == null ||
                    // interval longer than TIME_INTERVAL
                    (thisObj.getTimeStamp() - prevObj.getTimeStamp()) > TIME_INTERVAL;
        }

        /**
         * Visibility is set on both paths because the time view may come from a recycled row.
         */
        protected void bindTime(TextView timeView, M thisObj, M prevObj) {
            if (shouldShowTime(thisObj, prevObj)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateTime(mContext, thisObj.getTimeStamp(), false, false));
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }
}
