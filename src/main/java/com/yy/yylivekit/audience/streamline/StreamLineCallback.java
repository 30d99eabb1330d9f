package com.yy.yylivekit.audience.streamline;

public interface StreamLineCallback {
}
