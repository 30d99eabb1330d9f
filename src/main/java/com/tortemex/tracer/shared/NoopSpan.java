package com.tortemex.tracer.shared;

import io.a.p;
import io.a.q;

import java.util.Collections;
import java.util.Map;

/**
 * An immutable shared instance of a Span that performs no operations.
 */
 class NoopSpan implements p {
    /**
     * The private constructor keeps this the only instance.
     */
    static final p INSTANCE = new NoopSpan();

    // Use a single shared instance of the NoopSpanContext.
    private static final q CONTEXT = new NoopSpanContext();

    /**
     * Baggage is always empty, consistent with getBaggageItem returning null and setBaggageItem
     * dropping values.
     */
    private static class NoopSpanContext implements q {
        @Override
        public Iterable<Map.Entry<String, String>> baggageItems() {
            return Collections.emptySet();
        }
    }

    private NoopSpan() {}

    @Override
    public q context() {
        return CONTEXT;
    }


    /**
     * Does nothing, so calling finish repeatedly is harmless.
     */
    @Override
    public void finish() {}

    @Override
    public void finish(long finishMicros) {}

    /**
     * Every setter and log method discards its input but returns this, so chained calls keep
     * working.
     */
    @Override
    public p setTag(String key, String value) {
        return this;
    }

    @Override
    public String getBaggageItem(String key) {
        return null;
    }

    @Override
    public p log(long timestampMicros, String event) {
        return this;
    }

    @Override
    public p log(long timestampMicros, String event, Object o) {
        return this;
    }

    @Override
    public final p log(long timestampMicros, Map<String, ?> fields) {
        return this;
    }

    @Override
    public p log(String event) {
        return this;
    }

    @Override
    public p log(String event, Object payload) {
        return this;
    }

    @Override
    public final p log(Map<String, ?> fields) {
        return this;
    }

    @Override
    public p setBaggageItem(String key, String value) {
        return this;
    }

    @Override
    public p setOperationName(String operationName) {
        return this;
    }

    @Override
    public p setTag(String key, Number value) {
        return this;
    }

    @Override
    public p setTag(String key, boolean value) {
        return this;
    }

}
