package com.yy.yylivekit.model;

/**
 * 用户角色：观众或者主播
 */
public enum ClientRole {
    Audience,
    Anchor
}
