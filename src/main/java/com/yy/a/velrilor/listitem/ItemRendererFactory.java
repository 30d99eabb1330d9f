/*
 * Hands out one shared renderer per conversation item type. Each renderer is created on first
 * request and reused for every later row of that type. Also defines the ViewHolder whose fields
 * all the renderers fill.
 */
package com.yy.a.velrilor.listitem;

import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.recommend.ConversationItem;
import com.yy.a.appmodel.recommend.ForumMessageItem;
import com.yy.a.appmodel.recommend.MessageItem;
import com.yy.a.appmodel.recommend.PrivateMessageItem;
import com.yy.a.appmodel.recommend.RecommendMessage;
import com.yy.a.widget.MessageCountTextView;

public class ItemRendererFactory {

    private static ItemRendererFactory instance;

    private MessageItemRenderer messageRenderer;

    private NoticeItemRenderer noticeRenderer;

    private ForumItemRenderer forumRenderer;

    private LiveItemRenderer liveRenderer;

    private ItemRendererFactory() {

    }

    /**
     * Lazily creates the single factory on the first call and returns the same one afterwards.
     */
    public static ItemRendererFactory getInstance() {
        if (instance == null) {
            instance = new ItemRendererFactory();
        }
        return instance;
    }

    /**
     * The checks run in order and stop at the first match, so a PrivateMessageItem or
     * ForumMessageItem never reaches the MessageItem branch even if it is also a MessageItem. An
     * item of none of the four types gets null.
     */
    public BaseItemRenderer getRenderer(ConversationItem conversationItem) {
        BaseItemRenderer itemRenderer = null;
        if (conversationItem instanceof PrivateMessageItem) {
            if (messageRenderer == null) {
                messageRenderer = new MessageItemRenderer();
            }
            itemRenderer = messageRenderer;

        } else if (conversationItem instanceof ForumMessageItem) {
            if (forumRenderer == null) {
                forumRenderer = new ForumItemRenderer();
            }
            itemRenderer = forumRenderer;

        } else if (conversationItem instanceof MessageItem) {
            if (noticeRenderer == null) {
                noticeRenderer = new NoticeItemRenderer();
            }
            itemRenderer = noticeRenderer;
        } else if (conversationItem instanceof RecommendMessage) {
            if (liveRenderer == null) {
                liveRenderer = new LiveItemRenderer();
            }
            itemRenderer = liveRenderer;
        }
        return itemRenderer;
    }

    /**
     * Keeps a row's child views so renderers can set text and images without looking them up
     * again. The renderers read it back from the view's tag.
     */
    public static class ViewHolder {
        public ImageView image;
        public MessageCountTextView messageCount;
        public TextView title;
        public TextView details;
        public TextView time;
        public TextView assistTitle;
    }

}
