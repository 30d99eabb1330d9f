package com.yy.yylivekit;

public class MediaConfigManager {
}
