package com.yy.yylivekit.model;

public enum VideoScale {
}
