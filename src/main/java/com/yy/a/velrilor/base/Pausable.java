/*
 * Lets callers ask whether an object is currently paused.
 */
package com.yy.a.velrilor.base;

public interface Pausable {
    boolean isPaused();
}
