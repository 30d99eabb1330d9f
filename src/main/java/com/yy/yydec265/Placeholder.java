/*
 * Declares an empty final class with no fields or methods.
 */
package com.yy.yydec265;

public final class Placeholder {
}
