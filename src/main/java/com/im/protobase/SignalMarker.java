/*
 * Declares an empty interface with no methods.
 */
package com.im.protobase;

public interface SignalMarker {
}
