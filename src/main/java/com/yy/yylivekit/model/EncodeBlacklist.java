package com.yy.yylivekit.model;

public class EncodeBlacklist {
}
