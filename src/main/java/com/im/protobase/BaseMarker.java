/*
 * Declares an empty class with no fields or methods.
 */
package com.im.protobase;

public class BaseMarker {
}
