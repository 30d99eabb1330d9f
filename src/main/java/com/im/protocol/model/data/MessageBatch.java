package com.im.protocol.model.data;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The messages of one peer in a pull's answer.
 */
public class MessageBatch extends Marshallable {
    public ArrayList<ChatMessage> messages = new ArrayList<>();

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        messages = new ArrayList<>(popCollection(ArrayList.class, ChatMessage.class));
    }
}
