package com.yy.yylivekit.services.anchor;

public class SystemParamsFetcher {
}
