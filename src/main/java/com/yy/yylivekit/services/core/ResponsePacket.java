package com.yy.yylivekit.services.core;

public class ResponsePacket {
}
