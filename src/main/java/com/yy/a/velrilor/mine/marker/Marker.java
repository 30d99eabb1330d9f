/*
 * An empty interface with no methods; implementing it adds no behavior.
 */
package com.yy.a.velrilor.mine.marker;

public interface Marker {
}
