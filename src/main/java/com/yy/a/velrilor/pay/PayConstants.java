/*
 * Declares a final class with no members at all.
 */
package com.yy.a.velrilor.pay;

public final class PayConstants {
}
