/*
 * Empty final class with no members.
 */
package com.yy.a.velrilor.frameworks;

public final class Constants {
}
