package com.yy.yylivekit.services.viewer;

public class ViewerConfigFetcher {
}
