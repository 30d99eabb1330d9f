/*
 * Declares a public share helper class that has no members.
 */
package com.yy.a.velrilor.basesdk.share;

public class ShareHelper {
}
