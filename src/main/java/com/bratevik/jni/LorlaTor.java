package com.bratevik.jni;

import android.util.Log;

import com.bratevik.base.ProtoApi;
import com.bratevik.utils.Logger;
import com.bratevik.utils.NativeLoader;

public class LorlaTor {
	static int kMaxTry = 3;
	static boolean mDebug = false;
	
	public LorlaTor(ProtoApi api) {
		mApi = api;
	}
	
	public boolean isInit() {
		return mInit;
	}
	
	private ProtoApi mApi = null;
	private boolean mInit = false;

	public boolean init(byte[] appKey) {
		// load linked so file
		boolean initSuccess = false;
		int tryCount = 0;
		while (tryCount < kMaxTry) {
			tryCount++;
			try {
				NativeLoader.loadLibrary("gnustl_shared");
				NativeLoader.loadLibrary("crypto.1.1");
				NativeLoader.loadLibrary("ssl.1.1");
				NativeLoader.loadLibrary("protocomm");
				NativeLoader.loadLibrary("signalsdk");
				Logger.info(this, "LorlaTor LoadLibrary success!");
				int ret = InitSDK(appKey);
				if (ret == 0) {
					initSuccess = true;
				} else {
					Logger.info(this, "LorlaTor LoadLibrary failed, ret=" + ret);
					initSuccess = false;
				}

				mInit = initSuccess;

				return initSuccess;
			} catch (UnsatisfiedLinkError ex) {
				Logger.error(this, "LorlaTor LoadLibrary failed " + ex.getMessage());
				continue;
			}
		}
		return initSuccess;
	}

	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	public void onEvent(int mType, int eType, byte[] data) {
		if(mApi != null) {
			if(mDebug) mApi.onEvent(mType, eType, data);
			else {
				try {
	                mApi.onEvent(mType, eType, data);
	            } catch (Exception e) {
	            	// catch java exception, avoid crash
	            	Log.i("LORLATOR", "LORLATOR onEvent, exception, mType=" + mType + " eType=" + eType + " data.len=" + data.length);
	            	String exp = e.getMessage(); 
	            	if(exp != null) {
	            		Logger.error("LORLATOR", exp);
	            	} else {
	            		Logger.error("LORLATOR", "unknow exception");
	            	}
	            }
			}
		}
	}
	
	public byte[] getAntiRes(byte[] mCookie, int cSize) {
		if(mApi != null) {
		    byte[] res = "".getBytes();
		    try {			    
		    	res = mApi.getAntiRes(mCookie,  cSize);
		    } catch (Exception e) {
		    	// catch java exception, avoid crash
		    	String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
            	res = "".getBytes();
		    }
			return res;
		}
		
		return "".getBytes();
	}

	public void cacheLbsIp(int lbsType, byte[] lbsData) {
		if(mApi != null) {
			try {
				mApi.cacheLbsIp(lbsType, lbsData);
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
			}
		}
	}
	
	public byte[] getLbsIp(int lbsType) {
		if(mApi != null) {
			byte[] res = "".getBytes();
			try {	
				res = mApi.getLbsIp(lbsType);
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
            	res = "".getBytes();
			}
			return res;
		}
		return "".getBytes();
	}

	public void cacheDynDefLbs(byte[] load) {
		if(mApi != null) {
			try {
				mApi.cacheDynDefLbs(load);
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
			}
		}
	}
	
	public byte[] getDynDefLbs() {
		if(mApi != null) {
			byte[] res = "".getBytes();
			try {	
				res = mApi.getDynDefLbs();
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
            	res = "".getBytes();
			}
			return res;
		}
		return "".getBytes();
	}

	public void cacheCliConfig(byte[] lbsConfig) {
		if(mApi != null) {
			try {
				mApi.cacheCliConfig(lbsConfig);
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
			}
		}
	}
	
	public byte[] getCliConfig() {
		if(mApi != null) {
			byte[] res = "".getBytes();
			try {
				res = mApi.getCliConfig();
			} catch (Exception e) {
				// catch java exception, avoid crash
				String exp = e.getMessage(); 
            	if(exp != null) {
            		Logger.error("LORLATOR", exp);
            	} else {
            		Logger.error("LORLATOR", "unknow exception");
            	}
            	res = "".getBytes();
			}
			return res;
		}
		return "".getBytes();
	}
	
	public int getISPType() {
		if(mApi != null) {
			try {
				return mApi.getISPType();
			} catch (Exception e) {
				// catch java exception, avoid crash
			}
		}
		return 0;
	}
   
	public void updateNetInfo() {
		Logger.info("LORLATOR", "LORLATOR::updateNetInfo");
		if(mApi != null) {
			try {
				mApi.updateNetInfo();
			} catch (Exception e) {
				// catch java exception, avoid crash
				Logger.error("LORLATOR", "LORLATOR::updateNetInfo: exception:" + e.toString());
			}
		}
	}

	public native static void DeInitSDK();

	public native int InitSDK(byte[] appKey);

	public native static int sendRequest(int sroId, int subId, byte[] marshalledData);

	public native static byte[] queryInfo(int channelId, int queryType, long opt);

	public native static byte[] getAllRows(int tableId, int rowKey);

	public native static byte[] getRow(int tableId, int rowKey, int pUserData);

	public native static int getLocalSockPort();
}
