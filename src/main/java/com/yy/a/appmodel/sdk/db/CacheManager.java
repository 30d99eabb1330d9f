/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.a.appmodel.sdk.db;

public class CacheManager {
}
