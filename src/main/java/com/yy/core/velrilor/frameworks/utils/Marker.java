/*
 * Empty class with no members, state or behavior.
 */
package com.yy.core.velrilor.frameworks.utils;

public class Marker {
}
