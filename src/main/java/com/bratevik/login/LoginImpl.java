package com.bratevik.login;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.yy.secure.deviceidentifiertest.VirtualDevice;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoGlobals;
import com.bratevik.base.ProtoRequest;
import com.bratevik.base.ProtoUtils;
import com.bratevik.base.ProtoWatcher;
import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoMessages.ResponsePacket;
import com.bratevik.outlet.ProtoMessages.StringBytesPacket;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.utils.FileUtils;
import com.bratevik.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LoginImpl implements ProtoChannel {
	
    ProtoMgrImpl mProtoMgr;
    
    ArrayList<ProtoWatcher> mWatchers = new ArrayList<ProtoWatcher>();
    
    public LoginImpl(ProtoMgrImpl mgr) {
    	mProtoMgr = mgr;
    }
    
    @Override
	public int sendRequest(ProtoRequest request) {
    	if(request == null) return -1;
    	if(mProtoMgr == null) return -1;
    	return mProtoMgr.sendRequest(request);
	}

	@Override
	public void watch(ProtoWatcher watcher) {
		if(watcher == null) return;
		
		synchronized(this) {
			if(watcher != null && !mWatchers.contains(watcher)) {
				Logger.info("LoginImp", "watch");
				mWatchers.add(watcher);
			}
		}
	}
	
	public void revoke(ProtoWatcher watcher) {
		synchronized(this) {
			if(watcher != null && mWatchers.contains(watcher)) {
				mWatchers.remove(watcher);
			}
		}
	}
		
	// handles events
	LoginEventHandler mEvtHandler = new LoginEventHandler(this);
    public void onEvent(int mType, int eType, byte[] data) {
    	switch (mType) {
		case 0:
			mEvtHandler.dispatchEvent(mType, eType, data); 
			break;
		default:
			break;
		}
	}
	
	public void sendEvent(ProtoEvent event) {
		if(event == null) return;
		synchronized(this) {
			Iterator<ProtoWatcher> it = mWatchers.iterator();
			while(it.hasNext()) {
				ProtoWatcher w = it.next();
				w.onEvent(event);
			}
		}
	}
	
	public void systemInit() {
		int mcc = mProtoMgr.getAppContext()
				.getResources().getConfiguration().mcc;
		
		int mnc = mProtoMgr.getAppContext()
				.getResources().getConfiguration().mnc;
		
		ResponsePacket packet = new ResponsePacket((byte)0, ProtoUtils.getDeviceInfo(mProtoMgr.getAppContext()));
		packet.version = ProtoUtils.getVersion(mProtoMgr.getAppContext());
		packet.appId = mnc;
		packet.platform = mcc;
		packet.uid = mProtoMgr.getTerminalType();
		packet.token = mProtoMgr.getAppName();
		packet.secret = mProtoMgr.getAppVer();
		packet.cookie = mProtoMgr.getLogFilePath();
		packet.extra = Locale.getDefault().getISO3Language();
		packet.allowPush = mProtoMgr.getWriteLog();
		packet.isBanned = mProtoMgr.getUseIpV6(); 
		packet.location = "";
    	try {
    		packet.location = new VirtualDevice(mProtoMgr.getAppContext()).getDeviceID(mProtoMgr.getAppContext());
		} catch (Throwable e) {
			Logger.info("LORLATOR", "systemInit, get deviceId failed!!!");
		} 

    	
    	try {
			WifiManager wm = (WifiManager)mProtoMgr.getAppContext().getSystemService(Context.WIFI_SERVICE);
			if(wm != null && wm.getConnectionInfo()!= null) {
				packet.payload = wm.getConnectionInfo().getSSID().getBytes();
			}
		} catch (Exception e) {
			Logger.info("LORLATOR", "systemInit, get getSystemService failed!!!");
		}
    	
    	String sysDevice = android.os.Build.MODEL;
    	if(sysDevice != null) {
    		packet.avatar = sysDevice;
    	} 
    	
    	String sysVersion = android.os.Build.VERSION.RELEASE; 
    	if(sysVersion != null) {
    		packet.signature = sysVersion;
    	}
    	
    	if(packet.cookie == null) {
    		String fulPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    		String logName = FileUtils.getLogFileSuffix();
    		if(fulPath != null && logName != null) {
    			packet.cookie = (fulPath + logName).getBytes();
    		}
    	}
    	
    	SparseArray<byte[]> t2i = mProtoMgr.getType2Icon();
    	for (int i = 0; i < t2i.size(); i++) {
    		  int key = t2i.keyAt(i);
    		  packet.attachments.put(key, t2i.get(key)); 
    	}
    	Logger.info("LORLATOR", "systemInit " + 
                " DeviceId(IMEI)= " + packet.nickname +
                " IMSI MCC (Mobile Country Code)= " + packet.platform +
                " IMSI MNC (Mobile Network Code)= " + packet.appId +
                " terminalType=" +packet.uid +
                " phone model= " + packet.avatar +
                " phone system ver=" + packet.signature +
                " logFilePath=" + packet.cookie + 
                " mWifiSSid=" + (packet.payload == null ? "null" : new String(packet.payload)) +
                " macAddr=" + packet.location);
    	sendRequest(packet);
    	
    	asyncSetInfo();
	}
	
	public void asyncSetInfo() {
		ProtoGlobals.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String imeiDataString = null;
				try {
					TelephonyManager tm = (TelephonyManager)mProtoMgr.getAppContext()
							.getSystemService(Context.TELEPHONY_SERVICE);
					imeiDataString = tm.getDeviceId();
				} catch (Exception e) {
					Logger.info("LORLATOR", "asyncSetInfo get telephone imei error:" + e.getMessage());
				} finally {
					// the device id request is always sent, with an empty id on failure
					StringBytesPacket packet = new StringBytesPacket();
					if(imeiDataString != null) {
						packet.name = imeiDataString;
					}
	            	Logger.info("LORLATOR", "asyncSetInfo, DeviceId(IMEI)= " + packet.name);
	            	sendRequest(packet);     		
				}
			}
		});
	}
	
	 public byte[] getPasswdSha1(String passwd) {
	        try {
	            MessageDigest md = MessageDigest.getInstance("sha-1");
	            int len = passwd.getBytes().length;
	            byte[] paswdByte = passwd.getBytes();

	            if (len > 0) {
	                md.update(paswdByte, 0, len);
	            }
	            byte[] sha1Byte = md.digest();
	            byte[] tmpString1 = "0123456789abcdef".getBytes();
	            byte[] retByte = new byte[20 * 2];
	            for (int j = 0; j < 20; j++) {
	                int o = j << 1;
	                int k = (sha1Byte[j] & 0xf0) >> 4;
	                retByte[o] = tmpString1[k];
	                k = sha1Byte[j] & 0xf;
	                retByte[o + 1] = tmpString1[k];
	            }
	            return retByte;
	        } catch (NoSuchAlgorithmException e) {
	            Logger.error("LORLATOR","jdoe getPasswdSha1 exception");
	            e.printStackTrace();
	            return null;
	        }
	    }

}
