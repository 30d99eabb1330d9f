package com.im.protocol.model.chat;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The messages of one peer, oldest first.
 */
public class PeerChatMessages extends Marshallable {
    public ArrayList<ChatMessage> msgs = new ArrayList<>();

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        msgs = new ArrayList<>(popCollection(ArrayList.class, ChatMessage.class));
    }
}
