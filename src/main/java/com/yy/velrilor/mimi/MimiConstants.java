/*
 * A final class that declares no members.
 */
package com.yy.velrilor.mimi;

public final class MimiConstants {
}
