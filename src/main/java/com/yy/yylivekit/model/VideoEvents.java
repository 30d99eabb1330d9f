package com.yy.yylivekit.model;

public class VideoEvents {
}
