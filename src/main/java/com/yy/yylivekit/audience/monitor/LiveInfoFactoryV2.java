package com.yy.yylivekit.audience.monitor;

public class LiveInfoFactoryV2 {
}
