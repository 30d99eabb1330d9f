/*
 * Single-method callback given to Channel and PortraitService addMessageListener, where it is
 * keyed by message type.
 */
package com.yy;

import com.yy.signal.BaseMessage;

public interface MessageListener {
	public void onMessage(BaseMessage msg);
	
}
