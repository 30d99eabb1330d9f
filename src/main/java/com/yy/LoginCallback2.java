/*
 * Callback passed to LorlaTor2.login, with separate success and failure methods for user and guest
 * logins; each failure carries a LoginResult reason.
 */
package com.yy;

public interface LoginCallback2 {
	public enum LoginResult {
		LoginSucc,				
		ErrPassword,			
		ErrUserNotExist,		
		ErrUserKicked,			
		ErrUserBaned,	   		
		ErrNetwork,				
		ErrUnknown				
	}
	
	void onUserLoginSucc();     				
	void onUserLoginFail(LoginResult result);
	
	void onGuestLoginSucc();
	void onGuestLoginFail(LoginResult result);
	
}
