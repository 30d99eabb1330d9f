/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.yylivekit.utils;

public class LiveKitUtils {
}
