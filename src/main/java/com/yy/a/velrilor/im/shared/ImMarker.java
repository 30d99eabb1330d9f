/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.yy.a.velrilor.im.shared;

public interface ImMarker {
}
