package com.duowan.mobile.service;

/** A model's receiver of the services' messages (see MessageHandler). */
public class MessageReceiver extends MessageHandler {
}
