/*
 * A single listener for the screen turning on and off; neither method takes arguments.
 */
package com.yy.a.appmodel.notification.callback;

public interface ScreenActionCallBack {
	public void onScreenOn();

	public void onScreenOff();

}
