package com.bratevik.base;

import com.bratevik.outlet.ResultCodes;

/**
 * A service-channel result: its event type is its message type, and the id its handlers bind is
 * that type mapped by ResultCodes.mapCode.
 */
public class ProtoResult extends ProtoEvent {
    public int getMessageType() {
        return 0;
    }

    @Override
    public int getEventType() {
        return getMessageType();
    }

    @Override
    public int getMessageId() {
        return ResultCodes.mapCode(getMessageType());
    }
}
