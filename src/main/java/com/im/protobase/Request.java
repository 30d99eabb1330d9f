/*
 * A Packet subclass that reports fixed module id 1 and command id 10001.
 */
package com.im.protobase;

public class Request extends Packet {
	public int getModuleId() {
		return 1;
	}

	public int getCommandId() {
		return 10001;
	}
}
