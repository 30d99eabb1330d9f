package com.yy.yylivekit.config.manager;

public class ConfigManager {
}
