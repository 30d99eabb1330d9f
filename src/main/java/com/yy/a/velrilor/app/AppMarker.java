/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.yy.a.velrilor.app;

public class AppMarker {
}
