/*
 * Declares one portrait query over a list of uids, plus the same per-message-type listener
 * registration that Channel offers.
 */
package com.yy;

import com.yy.signal.BaseMessage;

import java.util.List;

public interface PortraitService {
	public void queryUserPortraits(List<Integer> uids);
	public void addMessageListener(BaseMessage.MessageType type, MessageListener listener);
	public void removeMessageListener(BaseMessage.MessageType type);
	
}
