package com.yy.yylivekit.utils;

public class TransConfigParser {
}
