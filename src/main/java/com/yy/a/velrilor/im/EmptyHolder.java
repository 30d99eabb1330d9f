/*
 * Final class with no members, so it cannot be subclassed.
 */
package com.yy.a.velrilor.im;

public final class EmptyHolder {
}
