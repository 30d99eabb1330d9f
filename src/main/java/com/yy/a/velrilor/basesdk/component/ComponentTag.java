/*
 * An empty marker interface with no methods.
 */
package com.yy.a.velrilor.basesdk.component;

public interface ComponentTag {
}
