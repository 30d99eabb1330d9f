/*
 * Declares what a chat screen component must offer: clearing, loading history before an id, adding
 * or inserting text and flag entries, and looking up, updating and marking read one-to-one
 * messages, most of them keyed by sequence id.
 */
package com.yy.a.velrilor.basesdk.im.chat;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;

public interface ChatView extends Component {
    void clearChat();

    void loadHistory(long beforeId);

    void addTextMessage(long seqId, String text, String sender_name, boolean is_me);

    Im1v1MsgInfo getMessage(long seqId);

    void updateState(long seqId, int sendState, int size);

    void addMessageFlag(long timestamp, String text, boolean show_date);

    void addMessage(Im1v1MsgInfo info);

    void insertMessage(long timestamp, String text, boolean showDate);

    void updateMessage(Im1v1MsgInfo info);

    void markRead(long seqId, int readState);
}
