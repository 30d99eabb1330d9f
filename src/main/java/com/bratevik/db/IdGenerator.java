package com.bratevik.db;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process, rising from the start time in milliseconds.
 */
public class IdGenerator {
    private static final AtomicLong sNext = new AtomicLong(System.currentTimeMillis());

    public static long nextId() {
        return sNext.incrementAndGet();
    }
}
