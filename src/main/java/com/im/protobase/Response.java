/*
 * A Packet subclass that reports fixed module id 10001 and command id -1.
 */
package com.im.protobase;

public class Response extends Packet {

	public int getModuleId() {
		return 10001;
	}

	public int getCommandId() {
		return -1;
	}
}
