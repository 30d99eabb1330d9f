/*
 * Declares an empty final class with no fields or methods.
 */
package com.yy.a.velrilor.commgr;

public final class ComMgrConfig {
}
