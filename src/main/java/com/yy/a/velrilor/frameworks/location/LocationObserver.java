package com.yy.a.velrilor.frameworks.location;

/**
 * @ClassName LocationObserver
 */
public interface LocationObserver {
}
