/*
 * Turns raw event bytes into response objects. handleEvent looks up the class registered for the
 * event type, creates it reflectively, loads the bytes into it and dispatches it through
 * ProtoHandler. Only type 2 is registered, so other types are logged and dropped.
 */
package com.im.module;

import com.duowan.mobile.utils.Logger;
import com.im.base.ImModule;
import com.im.base.ProtoHandler;
import com.im.proto.client.ClientResponses;

import java.util.TreeMap;

public class ProtoModule extends ProtoHandler {

	// maps an event type to the response class that parses it
	private TreeMap<Integer, Class<? extends ClientResponses.ClientResponseBase>> messageClasses;

	public ProtoModule(ImModule module) {
		super(module);
		this.messageClasses = new TreeMap<Integer, Class<? extends ClientResponses.ClientResponseBase>>();
		messageClasses.put(2, ClientResponses.QueryReply.class);

	}

	@Override
	public void handleEvent(int type, byte[] data) {
		try {
			Class<?> messageClass = messageClasses.get(type);
			if (messageClass == null) {
				Logger.error("ImModule", "invalid index = " + type);
				return;
			}
			// newInstance needs an accessible no-argument constructor; if it fails, the trace is
			// printed and the event is dropped.
			ClientResponses.ClientResponseBase response = (ClientResponses.ClientResponseBase) messageClass.newInstance();
			response.load(data);
			this.dispatch(response);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
