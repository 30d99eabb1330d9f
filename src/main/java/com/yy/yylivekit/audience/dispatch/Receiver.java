package com.yy.yylivekit.audience.dispatch;

/**
 * Functional receiver of a single value.
 */
public interface Receiver<T> {
    /**
     * Receives one value per call. FilteredDispatcher forwards only the values its acceptor
     * accepts.
     */
    void accept(T t);
}
