package com.duowan.mobile.service;

/** A handler of NotificationCenter's posts (see MessageHandler). */
public class CallbackHandler extends MessageHandler {
}
