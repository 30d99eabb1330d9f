package com.im.protocol.model.chat;

import com.im.protobase.Marshallable;

/**
 * Handed to the chat callbacks as the IM SDK decodes it; the app reads none of its parts, so it
 * carries none.
 */
public class ReadSeqInfo extends Marshallable {
}
