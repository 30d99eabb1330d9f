/*
 * Declares an empty marker interface with no members.
 */
package com.yy.a.velrilor.teenagermode;

public interface TeenagerModeMarker {
}
