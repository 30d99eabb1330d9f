/*
 * Declares the client entry point: start and stop, user or guest login that reports to a
 * LoginCallback2, the current uid and token, channels looked up by sid and subSid, and raw byte
 * exchange keyed by service id.
 */
package com.yy;

public interface LorlaTor2 {
    public void start();
	public void login(boolean isGuest, String account, String pwd, LoginCallback2 callback);
	public void logout();
    public void stop();                     
	
	int getMyUid();
    String getMyToken();
	
	public Channel getChannel(int sid, int subSid);
		
	public static interface DataCallback {
		void onReceiveData(byte[] data);
	}
	
	/**
	 * Pairs a DataCallback with a service id, the same key writeServiceTransData takes for
	 * outgoing bytes.
	 */
	public void registerServiceMsgHandler(int serviceId, DataCallback callback);
	public void writeServiceTransData(int serviceId, byte[] data);

}
