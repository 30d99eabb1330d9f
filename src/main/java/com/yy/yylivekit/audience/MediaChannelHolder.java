package com.yy.yylivekit.audience;

public class MediaChannelHolder {
}
