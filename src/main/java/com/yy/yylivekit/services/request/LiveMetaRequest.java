package com.yy.yylivekit.services.request;

public class LiveMetaRequest {
}
