/*
 * A process-wide facade that hands every call to a single ProtoMgrImpl created along with it.
 * Callers get it through instance(), run one of the init overloads, and then obtain the login,
 * session, report, QoS and service channels from the impl. release only drops the cached facade,
 * so the next instance() call builds a new facade and a new impl.
 */
package com.bratevik.outlet;

import android.content.Context;

import com.bratevik.base.ProtoGlobals;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.bratevik.report.ReportApi;

import java.util.Map;
import java.util.concurrent.Executor;

public class IProtoMgr {
    private static IProtoMgr mInstance;

    public static IProtoMgr instance() {
        if (mInstance == null) {
            mInstance = new IProtoMgr();
        }

        return mInstance;
    }

    /**
     * Clears the reference without calling deInit, so any shutdown of the old impl must happen
     * before this call.
     */
    public static void release() {
        mInstance = null;
    }

    private ProtoMgrImpl mProtoMgrImpl = new ProtoMgrImpl();

    private IProtoMgr() {

    }

    public Boolean loadMod(int mod) {
       return mProtoMgrImpl.loadMod(mod);
    }

    public Boolean isInited() {
        return mProtoMgrImpl.getInited();
    }

    public ProtoChannel getLogin() {
        return mProtoMgrImpl.getLogin();
    }

    public SessionApi getSess() {
        return mProtoMgrImpl.getSess();
    }

    public ReportApi getReport() {
        return mProtoMgrImpl.getReport();
    }

    public QosReport getQosReport() {
        return mProtoMgrImpl.getQosReport();
    }

    public ServiceChannel getSvc() {
        return mProtoMgrImpl.getSvc();
    }

    /**
     * The shorter overloads pass null for the token and 0L for longToken. Every byte-array
     * overload passes null as the last argument.
     */
    public void init(Context context, byte[] clientCookie, byte[] deviceId, int clientType) {
        mProtoMgrImpl.init(context,clientCookie,deviceId,clientType , null,0L, null);
    }

    public void init(Context context, byte[] clientCookie, byte[] deviceId, int clientType, byte[] token) {
        mProtoMgrImpl.init(context,clientCookie,deviceId,clientType , token,0L, null);
    }

    public void init(Context context, byte[] clientCookie, byte[] deviceId, int clientType, byte[] token, long longToken) {
        mProtoMgrImpl.init(context,clientCookie,deviceId,clientType , token,longToken, null);
    }

    /**
     * The options-based overloads pass null as the third argument, and the staticParams map is
     * added as a fourth argument when one is given.
     */
    public void init(final Context context,OutletData.SendOptions options) {
        mProtoMgrImpl.init(context,options,null);
    }

    public void init(final Context context,OutletData.SendOptions options, Map<Byte, ProtoMessages.StringPairHolder> staticParams) {
        mProtoMgrImpl.init(context,options,null,staticParams);
    }

    /**
     * The executor is stored on the shared ProtoGlobals singleton, not on this facade's impl.
     */
    public void setExecutor(Executor executor) {
        ProtoGlobals.instance().setExecutor(executor);
    }

    public void deInit() {
        mProtoMgrImpl.deInit();
    }

    /**
     * Returns the impl's signal local port.
     */
    public int getLocalPort() {
        return mProtoMgrImpl.getSignalLocalPort();
    }

}
