package com.yy.yylivekit.services.anchor;

public class EncodeMetaFetcher {
}
