/*
 * Declares an empty final class with no members or behaviour.
 */
package com.yy.yylivekit.audience;

public final class Placeholder {
}
