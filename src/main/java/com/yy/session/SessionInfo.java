package com.yy.session;

/** A recently joined channel in the older signalling SDK (com.yy.Channel.recent). */
public class SessionInfo {
}
