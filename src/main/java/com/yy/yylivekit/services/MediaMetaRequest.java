package com.yy.yylivekit.services;

public class MediaMetaRequest {
}
