package com.yy.a.velrilor.adopt.widget.comment;

import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventBus;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Hands the channel's texts to the adopt room's comment list while started: each text as it comes
 * on the app's event bus (component 3), on the main thread.
 */
public class CommentController {

    public interface CommentListener {
        void onCommentAppend(List<ChannelText> comments);
    }

    private CommentListener listener;
    private Disposable watch;

    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    /** A second start keeps the one subscription. */
    public void start() {
        if (watch == null) {
            watch = ComMgrImpl.getInstance().getComponentById(3, EventBus.class)
                    .observe(ChannelTextMessage.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::deliver);
        }
    }

    private void deliver(ChannelTextMessage message) {
        if (listener != null && message.text != null) {
            listener.onCommentAppend(Collections.singletonList(message.text));
        }
    }

    public void stop() {
        if (watch != null) {
            watch.dispose();
            watch = null;
        }
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
