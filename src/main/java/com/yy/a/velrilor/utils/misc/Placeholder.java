/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.a.velrilor.utils.misc;

public class Placeholder {
}
