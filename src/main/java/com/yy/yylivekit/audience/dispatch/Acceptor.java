package com.yy.yylivekit.audience.dispatch;

/**
 * Tests a value and handles the values it accepts.
 */
public interface Acceptor<T> {
    /**
     * FilteredDispatcher calls handle only after this returns true for that same value.
     */
    boolean test(T t);

    void handle(T t);
}
