/*
 * Holds no members; the class is final, so it cannot be subclassed.
 */
package com.yy.a.velrilor.push;

public final class PushConstants {
}
