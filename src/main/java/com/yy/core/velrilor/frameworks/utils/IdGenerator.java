/*
 * Declares a private constructor, an unassigned static instance field and an AtomicInteger counter
 * that starts at zero.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static IdGenerator instance;

    private final AtomicInteger counter = new AtomicInteger();

    private IdGenerator() {
    }

}
