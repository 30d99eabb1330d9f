/*
 * A final class with no members, so it cannot be extended.
 */
package com.yy.yylivekit.model;

public final class ModelMarker {
}
