package com.yy.a.velrilor.basesdk.im.chat;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;

/**
 * One-to-one chat: sending, storing and clearing messages.
 */
public interface ChatManager extends Component {
    void sendMessage(long uid, int ptype, int msgType);
    void sendMessage(long uid, String msg, boolean silence);
    void sendMessageWithExtra(long uid, String msg, String previewText, boolean silence);
    void sendMessageAs(long uid, String msg, boolean silence);
    void addMessage(Im1v1MsgInfo msg);
    void deleteMessage(Im1v1MsgInfo msg);
    void clearAllMessages();
    void clearHistory(long uid);
    void markMessages(long uid, int flag);
}
