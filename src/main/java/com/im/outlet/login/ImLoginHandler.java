/*
 * Declares the abstract callbacks that a login-side listener implements. Each callback is tagged
 * with a distinct MessageId between 30001 and 30009. The constructor passes the caller's Looper
 * straight to ImHandler, unlike the report and user handlers, which pass null.
 */
package com.im.outlet.login;

import android.os.Looper;

import com.im.dispatch.ImHandler;
import com.im.proto.server.ServerPackets;

import java.util.Collection;

public abstract class ImLoginHandler extends ImHandler {
	public ImLoginHandler(Looper looper) {
		super(looper);
	}

	@MessageId(value = 30001)
	public abstract void onIMLoginStatusChanged(int status);

	@MessageId(value = 30002)
	public abstract void onIMOnlineStatusChanged(byte status);

	@MessageId(value = 30004)
	public abstract void onIMLogout();

	@MessageId(value = 30003)
	public abstract void onSyncServerTime(long serverTime);

	@MessageId(value = 30005)
	public abstract void onUploadLogReq(String text, int code);

	@MessageId(value = 30009)
	public abstract void onImWriteLog(String log);

	@MessageId(value = 30008)
	public abstract void onImTerminalInfoNotify(Collection<ServerPackets.UserRecord> terminals);

	/**
	 * Id 30007 carries five strings and three ints, a wider payload than the text-and-code pair of
	 * 30005.
	 */
	@MessageId(value = 30007)
	public abstract void onUploadLogReq2(String text1, String text2, String text3,
                                         int value1, int value2, String text4, String text5, int value3);
}
