package com.yy.session;

/** A node of a channel's sub-channel tree in the older signalling SDK (com.yy.Channel.rootOf). */
public class Item {
}
