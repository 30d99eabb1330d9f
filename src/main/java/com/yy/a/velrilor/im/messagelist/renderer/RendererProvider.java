/*
 * Picks the renderer for a session row by the item's runtime class and holds the row widget cache
 * type. A lazily created singleton keeps one renderer per item kind, made on first request and
 * shared by every later row of that kind.
 */
package com.yy.a.velrilor.im.messagelist.renderer;

import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.RecommendSessionItem;
import com.yy.a.widget.MessageCountTextView;
import com.yy.velrilor.widget.richtext.MessageTextBinder;

public class RendererProvider {

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static RendererProvider instance;

    private ChatItemRenderer chatRenderer;
    private GroupItemRenderer groupRenderer;
    private NoticeItemRenderer noticeRenderer;
    private PkItemRenderer pkRenderer;

    private RendererProvider() {
    }

    public static RendererProvider getInstance() {
        if (null == instance) {
            instance = new RendererProvider();
        }
        return instance;
    }

    /**
     * Returns null for any item that matches none of the four session types.
     */
    public BaseItemRenderer getRenderer(ChatSessionItem item) {
        BaseItemRenderer baseItemRenderer = null;

        if (item instanceof ImChatSessionItem) {
            if (null == chatRenderer) {
                chatRenderer = new ChatItemRenderer();
            }
            baseItemRenderer = chatRenderer;
        } else if (item instanceof GroupChatSessionItem) {
            if (null == groupRenderer) {
                groupRenderer = new GroupItemRenderer();
            }
            baseItemRenderer = groupRenderer;
        } else if (item instanceof MsgSessionItem) {
            if (null == noticeRenderer) {
                noticeRenderer = new NoticeItemRenderer();
            }
            baseItemRenderer = noticeRenderer;
        } else if (item instanceof RecommendSessionItem) {
            if (null == pkRenderer) {
                pkRenderer = new PkItemRenderer();
            }
            baseItemRenderer = pkRenderer;
        }

        return baseItemRenderer;
    }

    /**
     * Row widgets stored as the row view's tag, which each renderer reads back through
     * view.getTag().
     */
    public static class ItemViewHolder {
        public ImageView avatar;
        public MessageCountTextView countView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public TextView stateView;
        public MessageTextBinder richText;
    }
}
