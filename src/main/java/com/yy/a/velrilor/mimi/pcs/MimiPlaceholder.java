/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.a.velrilor.mimi.pcs;

public class MimiPlaceholder {
}
