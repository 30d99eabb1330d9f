/*
 * Declares an empty final class that has no fields or methods.
 */
package com.yy.a.velrilor.call;

public final class CallConstants {}
