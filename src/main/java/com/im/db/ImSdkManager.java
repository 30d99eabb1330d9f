/*
 * Bridges the native ImSdk and the Java modules. Outgoing Requests are checked and handed to
 * ImSdk.sendRequest as module id, command id and bytes. Incoming native events arrive through
 * onEvent and are routed by module type to the proto manager, data module or server module. The
 * getters create these modules lazily, and a module receives events only after it has been
 * created. If the native library failed to load, sdk stays null and every request is dropped.
 */
package com.im.db;

import com.duowan.mobile.utils.Logger;
import com.im.base.ImEventListener;
import com.im.base.ImModule;
import com.im.data.DataModule;
import com.im.jni.ImSdk;
import com.im.mgr.ProtoMgr;
import com.im.module.SdkModule;
import com.im.protobase.Request;

public class ImSdkManager implements ImEventListener {

	private ImSdk sdk;
	private ProtoMgr protoMgr;
	private DataModule dataModule;
	private SdkModule serverModule;

	public ImSdkManager(boolean isLoaded) {
		if (!isLoaded) {
			Logger.info(this, "ImSdk LoadLibrary failed,don't call native init!!!");
			this.sdk = null;
		} else {
			sdk = new ImSdk(this);
		}
	}

	public ProtoMgr getProtoMgr() {
		if (protoMgr == null) {
			protoMgr = new ProtoMgr(this);
		}
		return protoMgr;
	}

	public ImModule getDataModule() {
		if (dataModule == null) {
			dataModule = new DataModule(this);
		}
		return dataModule;
	}

	public ImModule getServerModule() {
		if (serverModule == null) {
			serverModule = new SdkModule(this);
		}
		return serverModule;
	}

	public void initModules() {
		this.getProtoMgr();
		this.getDataModule();
	}

	public void sendRequest(Request request) {
		if (this.sdk == null){
			Logger.info(this, "ImSdk LoadLibrary failed,can't do any request!!!");
			return;
		}

		// Module id 10001 and command id -1 are rejected here, and onEvent likewise ignores module
		// 10001.
		if (request == null || request.getModuleId() == 10001 || request.getCommandId() == -1) {
			Logger.info(this, "invalid request!!!");
			return;
		}
		ImSdk.sendRequest(request.getModuleId(), request.getCommandId(), request.toBytes());
	}

	@Override
	public void onEvent(int mType, int eType, byte[] data) {
		if (mType == 10001) {
			return;
		}
		if (this.protoMgr != null && mType == 0) {
			this.protoMgr.onEvent(mType, eType, data);
		} else if (this.dataModule != null && mType == 100) {
			this.dataModule.onEvent(mType, eType, data);
		} else if (this.serverModule != null && mType == 3) {
			this.serverModule.onEvent(mType, eType, data);
		} else {
			Logger.error("ImModule", "ImProtoMgrImpl.onEvent mType=%d, eType=%d", mType, eType);
		}

	}
}
