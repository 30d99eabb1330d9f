/*
 * Provides one shared Span whose setters and log methods return that same instance unchanged, and
 * whose finish and close methods do nothing. Calling code can therefore chain calls and end the
 * span without null checks. Its context is one shared instance that reports no baggage, and the
 * private constructor keeps INSTANCE as the only span.
 */
package com.tortemex.tracer.shared;

import io.opentracing.Span;
import io.opentracing.SpanContext;

import java.util.Collections;
import java.util.Map;

/**
 * An immutable shared instance of a Span that performs no operations.
 */
 class NoopSpan implements Span {
    /**
     * The span holds no state, so this single object can be handed to any number of callers.
     */
    static final Span INSTANCE = new NoopSpan();

    // Use a single shared instance of the NoopSpanContext.
    private static final SpanContext CONTEXT = new NoopSpanContext();

    /**
     * An empty baggage set lets code iterate the context without checking for null.
     */
    private static class NoopSpanContext implements SpanContext {
        @Override
        public Iterable<Map.Entry<String, String>> baggageItems() {
            return Collections.emptySet();
        }
    }

    private NoopSpan() {}

    @Override
    public SpanContext context() {
        return CONTEXT;
    }


    @Override
    public void finish() {}

    @Override
    public void finish(long finishMicros) {}

    @Override
    public void close() {}

    @Override
    public Span setTag(String key, String value) {
        return this;
    }

    @Override
    public String getBaggageItem(String key) {
        // Baggage given to setBaggageItem is dropped, so every lookup returns null.
        return null;
    }

    @Override
    public Span log(long timestampMicros, String event) {
        return this;
    }

    @Override
    public Span log(long timestampMicros, String event, Object o) {
        return this;
    }

    @Override
    public final Span log(long timestampMicros, Map<String, ?> fields) {
        return this;
    }

    @Override
    public Span log(String event) {
        return this;
    }

    @Override
    public Span log(String event, Object payload) {
        return this;
    }

    @Override
    public final Span log(Map<String, ?> fields) {
        return this;
    }

    @Override
    public Span setBaggageItem(String key, String value) {
        return this;
    }

    @Override
    public Span setOperationName(String operationName) {
        return this;
    }

    @Override
    public Span setTag(String key, Number value) {
        return this;
    }

    @Override
    public Span setTag(String key, boolean value) {
        return this;
    }

}
