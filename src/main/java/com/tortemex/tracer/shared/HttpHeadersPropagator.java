package com.tortemex.tracer.shared;

import io.opentracing.propagation.TextMap;

/**
 * Propagates span contexts through HTTP headers by delegating to the text map propagator.
 */
class HttpHeadersPropagator implements Propagator<TextMap> {

    @Override
    public void inject(SpanContext spanContext, TextMap carrier) {
        // Headers use the text map encoding, so extract reads what inject wrote.
        TEXT_MAP.inject(spanContext, carrier);
    }

    @Override
    public SpanContext extract(TextMap carrier) {
        return TEXT_MAP.extract(carrier);
    }
}
