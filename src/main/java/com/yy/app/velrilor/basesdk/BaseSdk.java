/*
 * Final class with no members; it cannot be subclassed.
 */
package com.yy.app.velrilor.basesdk;

public final class BaseSdk {
}
