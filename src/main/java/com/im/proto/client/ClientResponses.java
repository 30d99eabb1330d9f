/*
 * Response types parsed from event bytes. QueryReply reads one UTF-8 string from the loaded data
 * and reports its message type 2 as module id with command 3.
 */
package com.im.proto.client;

import com.im.protobase.Request;

public class ClientResponses {

	public static class UnusedHolder {}

	public static class ClientResponseBase extends Request {
		protected int messageType;

		@Override
		public int getModuleId() {
			return messageType;
		}

		@Override
		public int getCommandId() {
			return 3;
		}

	}

	public static class QueryReply extends ClientResponseBase {
		public String message;

		public QueryReply() {
			messageType = 2;
		}

		@Override
		public void load(byte[] data) {
			super.load(data);
			message = popString("utf-8");
		}
	}
}
