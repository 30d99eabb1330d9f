/*
 * Declares what a caller can do inside one channel: join and leave it, send text, control audio
 * and main and secondary video, handle the queue and its counters, look up sub-channels, members,
 * favourites and guilds, and attach message listeners. The query methods return void.
 * addMessageListener ties a MessageListener to one BaseMessage.MessageType.
 */
package com.yy;

import com.yy.session.Item;
import com.yy.session.SessionInfo;
import com.yy.signal.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel is obtained by sid and subSid from LorlaTor2.getChannel; changeSubSid moves within it.
 */
public interface Channel {
	public int sid();
	public int subSid();
	public int asid();
    	
	void join();     // 加入频道  
	void leave();     // 离开频道
	
	void resume();              
	
	void sendText(String text);               
	
	void unmute();                            
	void mute();                  

	void resumeVideo();
	void pauseVideo();
	void stopVideo();
	void switchVideo();
	
	void splitVideo();    
	void mergeVideo();    

	void resumeSecondaryVideo();
	void pauseSecondaryVideo();
	
	void switchMic(boolean v);
	void enQ();
	void deQ();
	boolean isMicQ();
	boolean isMicQDisable();
	boolean isMicOpened();              
	int micQCounter();    
	List<Integer> curMicQList();
	
	public boolean isManager();
	void changeSubSid(int subSid);
	
	public void setAppID(ArrayList<Integer> appIDs);
	void querySubSpeakers(int subSid);                 
	void queryDetail(int sid);
	void queryOnlines(int sid);
	void querySubNames(List<Integer> sids);
	void querySubTree();     
	void querySubMembers(int subSid);    
	void queryFavorites();                   
	void queryGuilds(int guildId);
	Item rootOf(int sid);	
	List<SessionInfo> recent();

	void switchText(boolean v);
	boolean isChairManStyle();
	
	public int sendFlower(int beSent);
	
	public void addMessageListener(BaseMessage.MessageType type, MessageListener listener);
	/**
	 * Removal takes only the message type and no listener, so this signature cannot pick out one
	 * listener by identity.
	 */
	public void removeMessageListener(BaseMessage.MessageType type);
	
}
