package com.bratevik.login;

import android.util.SparseArray;

import com.bratevik.outlet.ProtoEvents.*;
import com.bratevik.utils.Logger;

public class LoginEventHandler {
	private LoginImpl loginImpl;
	@SuppressWarnings("unchecked")
	private SparseArray<Class<? extends EventBase>> typeToClass = new SparseArray<Class<? extends EventBase>>();
	
	public LoginEventHandler(LoginImpl loginImpl) {
		this.loginImpl = loginImpl;
		typeToClass.put(2, Event2.class);	
		typeToClass.put(999, Event999.class);
		typeToClass.put(10004, AuthRes.class);
		typeToClass.put(7, Event7.class);
		typeToClass.put(8, Event8.class);
		typeToClass.put(11, Event11.class);
		typeToClass.put(29, Event29.class);
		typeToClass.put(12, Event12.class);
		typeToClass.put(1000, Event1000.class);
		typeToClass.put(13, Event13.class);
		typeToClass.put(15, Event15.class);
		typeToClass.put(16, Event16.class);
		typeToClass.put(17, Event17.class);
		typeToClass.put(18, Event18.class);
		typeToClass.put(19, Event19.class);
		typeToClass.put(20, Event20.class);
		typeToClass.put(22, Event22.class);
		typeToClass.put(23, Event23.class);
		typeToClass.put(31, Event31.class);
		typeToClass.put(10011, Event10011.class);
		typeToClass.put(32, Event32.class);
		typeToClass.put(80, Event80.class);
		typeToClass.put(81, Event81.class);
		typeToClass.put(10013, Event10013.class);
		typeToClass.put(10014, Event10014.class);
		typeToClass.put(6, SignalLogEvent.class);
		typeToClass.put(10015, ImUserInfo.class);
		typeToClass.put(10019, KickOff.class);
		typeToClass.put(10020, JoinChannelNotify.class);
		typeToClass.put(10021, ServiceTypeRes.class);
		typeToClass.put(10022, TransmitRes.class);
		typeToClass.put(10012, MyCollectInfo.class);
		typeToClass.put(10016, ModifyInfoRes.class);
		typeToClass.put(10017, AddCollectRes.class);
		typeToClass.put(10018, DeleteCollectRes.class);
		typeToClass.put(10023, QuitGuildRes.class);
	      
	}

	public void dispatchEvent(int mType, int eType, byte[] data) {
		switch(eType) {
		case 40:
			handleLoginResult(mType, eType, data);
			break;
		case 10002:
			handleSpecialEvent(mType, eType, data);
			break;
		case 10005:
			handlePingResult(mType, eType, data);
			break;
		case 10006:
			handleDataEvent(mType, eType, data);    	
			break;
		default:
			dispatchByType(eType, data);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void dispatchByType(int eType, byte[] data) {
		try {
			Class<? extends EventBase> clz = typeToClass.get(eType);
			if(clz != null) {
				EventBase event = clz.newInstance();
				event.unmarshall(data);
				loginImpl.sendEvent(event);
			} else {
				Logger.info("LORLATOR", "LoginEventHandler::onEvent, invalid type="+eType);
			}
		} catch (InstantiationException e) {
			Logger.info("LORLATOR", "LoginEventHandler::onEvent, exception!!! type="+eType);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.info("LORLATOR", "LoginEventHandler::onEvent, exception!!! type="+eType);
			e.printStackTrace();
		}
	}
	
    public void handleLoginResult(int mType, int eType, byte[] data) {
    	LoginResEvent event = new LoginResEvent();
		event.unmarshall(data);
		if(event.srvResCode == 200) {
			LoginInfo.getInstance().loadFromNative();
		}
		
		loginImpl.sendEvent(event);
    }

	public void handleSpecialEvent(int mType, int eType, byte[] data) {
		Event10002 event = new Event10002();
		event.parse(data);
		loginImpl.sendEvent(event);    
	}
	
    private void handlePingResult(int mType, int eType, byte[] data) {
		PingSdkRes event = new PingSdkRes();
		event.unmarshall(data);
	    event.resTime = System.currentTimeMillis();
        Logger.info("LORLATOR", "LoginEventHandler::onPingSdkWithDataBinRes: reqTime:" +
        		event.reqTime +
                ", cppRecvTime:" +event.cppRecvTime +
                ", resTime:" +event.resTime +
                ", data len:"+ (event.data == null ? 0 : event.data.length));
        loginImpl.sendEvent(event);    	
	}
	
	private void handleDataEvent(int mType, int eType, byte[] data) {
		Event10006 event = new Event10006();
		event.unmarshall(data);
		loginImpl.sendEvent(event);
		
	}
}
