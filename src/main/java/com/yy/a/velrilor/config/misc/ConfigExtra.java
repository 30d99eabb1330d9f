/*
 * An empty class with no fields, methods or behavior.
 */
package com.yy.a.velrilor.config.misc;

public class ConfigExtra {
}
