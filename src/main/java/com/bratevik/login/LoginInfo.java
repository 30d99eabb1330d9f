package com.bratevik.login;

import com.bratevik.db.ProtoTable;
import com.bratevik.jni.LorlaTor;
import com.bratevik.outlet.LoginPackets;
import com.bratevik.utils.Logger;

public class LoginInfo {
	private static LoginInfo instance;
	
	private static final int TABLE_ID = ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal();

	private long uid = 0;
	public byte[] getCookie() {
		return cookie;
	}

	public int getWanIp() {
		return wanIp;
	}

	public int getIsp() {
		return isp;
	}

	private byte[] cookie = null;
	private byte[] extraCookie = null;
	private int status = -1;
	private int wanIp = 0;
	private int area = 0;
	private int isp = 0;

	private LoginInfo() {
	}

	public static LoginInfo getInstance() {
		if (instance == null) {
			instance = new LoginInfo();
		}

		return instance;
	}

	public void loadFromNative() {
		synchronized (this) {
			byte[] loginData = LorlaTor.queryInfo(0, 1, 0L);
			LoginPackets.LoginReply rs = new LoginPackets.LoginReply();
			rs.unmarshall(loginData);
			setInfo(rs.uid, rs.extraCookie, rs.cookie, rs.wanIp, rs.area, rs.isp);
			Logger.info("LORLATOR", "set mcookie=" + (cookie == null ? "null" : "***"));
			Logger.info("LORLATOR", "mcookie size=" + cookie.length);
			Logger.info("LORLATOR", "mwanip=" + wanIp + ", area=" + area + ", isp=" + isp);
		}
	}

	public void setInfo(long uid, byte[] extraCookie, byte[] cookie, int wanIp, int area, int isp) {
		this.uid = uid;
		this.extraCookie = extraCookie;
		this.cookie = cookie;
		this.wanIp = wanIp;
		this.area = area;
		this.isp = isp;
	}

	public long getUid() {
		return uid;
	}
}
