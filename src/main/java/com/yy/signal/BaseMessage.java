package com.yy.signal;

/**
 * A message of the older signalling SDK (com.yy.LorlaTor2): a channel or the portrait service
 * hands it to the listener added for its type.
 */
public class BaseMessage {

    /** The kinds of message a listener is added for. */
    public enum MessageType {
    }
}
