package com.yy.a.velrilor.basesdk.mimi.message;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MimiMessageApi extends Component {
    void sendChat(String message, String extra, int type);
}
