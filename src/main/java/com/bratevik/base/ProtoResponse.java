package com.bratevik.base;

/**
 * An event whose class names its module and response type.
 */
public class ProtoResponse extends ProtoEvent {
    public int moduleType() {
        return 0;
    }

    public int responseType() {
        return 0;
    }

    @Override
    public int getModuleType() {
        return moduleType();
    }

    @Override
    public int getEventType() {
        return responseType();
    }
}
