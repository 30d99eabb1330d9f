package com.yy.a.velrilor.basesdk.im.f;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.f.a.AssistRequest;

/**
 * Friend assistant: its requests.
 */
public interface FriendAssistManager extends Component {
    void load();
    void clear();
    void send(AssistRequest request);
    void delete(AssistRequest request);
}
