package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * The server asks for my group folders' unread info (event 41015); it carries no body.
 */
public class GchatUnreadRes extends Request {
}
