package com.yy.yylivekit.model;

public interface LiveListener {
}
