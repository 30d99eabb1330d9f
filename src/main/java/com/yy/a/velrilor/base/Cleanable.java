package com.yy.a.velrilor.base;

/**
 * Description: Clean method.
 */

public interface Cleanable {
    /**
     * release method.
     */
    void release();
}
