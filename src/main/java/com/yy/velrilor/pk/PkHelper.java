/*
 * A final class that declares no fields or methods.
 */
package com.yy.velrilor.pk;

public final class PkHelper {
}
