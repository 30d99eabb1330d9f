package com.im.protocol.model.chat;

import java.util.ArrayList;

/**
 * The messages of one peer, oldest first.
 */
public class PeerChatMessages {
    public ArrayList<ChatMessage> msgs = new ArrayList<>();
}
