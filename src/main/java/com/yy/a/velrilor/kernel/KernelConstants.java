/*
 * Declares a final class that holds no members and cannot be extended.
 */
package com.yy.a.velrilor.kernel;

public final class KernelConstants {
}
