package com.tortemex.tracer.shared;

import io.a.a.b;

/**
 * Propagates span contexts through HTTP headers by delegating to the text map propagator.
 */
class HttpHeadersPropagator implements Propagator<b> {

    @Override
    public void inject(SpanContext spanContext, b carrier) {
        // Headers use the text map encoding, so extract reads what inject wrote.
        TEXT_MAP.inject(spanContext, carrier);
    }

    @Override
    public SpanContext extract(b carrier) {
        return TEXT_MAP.extract(carrier);
    }
}
