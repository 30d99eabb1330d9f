package com.yy.yylivekit.model;

public enum VideoOrientation {
}
