package com.yy.a.velrilor.base;

/**
 * Description: Clean method.
 */

public interface Cleanable {
    /**
     * clean method.
     */
    void clean();
}
