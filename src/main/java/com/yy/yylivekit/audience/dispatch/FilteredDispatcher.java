package com.yy.yylivekit.audience.dispatch;

/**
 * Passes a value on to the acceptor only if the acceptor accepts it.
 */
public class FilteredDispatcher<T> implements Receiver<T> {
    private Acceptor<T> filter;

    public FilteredDispatcher(Acceptor<T> f) {
        filter = f;
    }

    @Override
    public void accept(T t) {
        // A rejected value is dropped silently. A null filter fails here on the first value.
        if (filter.test(t)) {
            filter.handle(t);
        }
    }
}
