/*
 * Declares an empty final class with no members or behavior.
 */
package com.yy.a.velrilor.ent;

public final class EntMarker {
}
