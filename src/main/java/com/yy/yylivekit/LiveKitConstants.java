/*
 * A final holder class that declares no members.
 */
package com.yy.yylivekit;

public final class LiveKitConstants {}
