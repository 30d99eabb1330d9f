package com.yy.sdk;

/**
 * A value that reads itself from the SDK's packed answers (UnPackHelper.popPackable).
 */
public interface Packable {
    void unmarshal(UnPackHelper helper);
}
