/*
 * Declares a class with no fields or methods.
 */
package com.yy.a.velrilor.basesdk.pk.config;

public class PkConfigHelper {
}
