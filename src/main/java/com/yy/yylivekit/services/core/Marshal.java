package com.yy.yylivekit.services.core;

import java.util.List;

/**
 * Packs composite values into a request.
 */
public final class Marshal {
    private Marshal() {
    }

    /**
     * A count followed by each value as a Uint32.
     */
    public static void pushList(ServiceRequest request, List<Long> values) {
        request.push(new Uint32(values.size()));
        for (Long value : values) {
            request.push(new Uint32(value));
        }
    }
}
