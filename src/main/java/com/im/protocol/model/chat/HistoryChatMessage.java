package com.im.protocol.model.chat;

/**
 * Handed to the chat callbacks as the IM SDK decodes it.
 */
public class HistoryChatMessage {
}
