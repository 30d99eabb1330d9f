package com.yy.a.velrilor.basesdk.im.session;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.session.bean.chat.ChatSessionInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.item.Session_GroupChat;

/**
 * The chat session list.
 */
public interface SessionManager extends Component {
    void openSession(ChatSessionInfo session);
    void addSession(Session_GroupChat session);
    void enterSession(String sessionId);
    void remove(String sessionId);
}
