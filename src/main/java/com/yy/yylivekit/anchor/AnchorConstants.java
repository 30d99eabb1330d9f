/*
 * Declares an empty final class with no members, constants or constructor logic.
 */
package com.yy.yylivekit.anchor;

public final class AnchorConstants {
}
