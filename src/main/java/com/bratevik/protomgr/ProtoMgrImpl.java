/*
 * Central manager of a native protocol SDK. Each init overload first copies app identity into
 * fields. It then loads the native layer through initsdk and creates the shared SdkService. Next
 * it sends startup configuration through the login channel, and finally it starts the network
 * service, the tracer and Hiido statistics. Outgoing ProtoRequest objects are marshalled into a
 * PackBuffer and handed to the native sendRequest. Native events come back through onEvent and are
 * routed by module id to lazily created handlers. deInit clears mStartSdk and mInited and drops
 * those handlers.
 */
package com.bratevik.protomgr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.Base64;
import android.util.SparseArray;

import com.dw.android.itna.DwItna;
import com.tortemex.tracer.Tracers;
import com.tortemex.tracer.shared.Options;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.l;
import com.yy.hiidostatis.defs.d;
import com.bratevik.base.PackBuffer;
import com.bratevik.base.ProtoApi;
import com.bratevik.base.ProtoRequest;
import com.bratevik.base.LorlaTorService;
import com.bratevik.jni.LorlaTor;
import com.bratevik.login.LoginImpl;
import com.bratevik.misc.SdCardConfig;
import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoMessages;
import com.bratevik.outlet.ProtoParams;
import com.bratevik.outlet.ServiceChannel;
import com.bratevik.outlet.SessionApi;
import com.bratevik.report.ReportImpl;
import com.bratevik.session.SessionImpl;
import com.bratevik.svc.SvcImpl;
import com.bratevik.util.HiidoMetricsHelper;
import com.bratevik.utils.Logger;

import java.net.MalformedURLException;
import java.util.Locale;
import java.util.Map;

public class ProtoMgrImpl implements ProtoApi {
    /**
     * Static, so it is shared across instances. Every init overload sets it before initsdk runs,
     * and getAntiRes, the network info calls, the tracer and Hiido all read it.
     */
    private static Context mContext = null;
    private SessionImpl mSess = null;
    private LoginImpl mLogin = null;
    private SvcImpl mSvc = null;
    private ReportImpl mReport = null;
    private com.bratevik.qos.QosReport mQosReport = null;
    private LorlaTor mSdkJni = null;
    private byte[] mAppName;
    private byte[] mAppVer;
    /**
     * Reused container that buildAppInfo refills. Its generic slots carry the app name (first),
     * version (second), log path (third), terminal type (timeout) and icon map (attachments).
     */
    private ProtoParams.SendOptions mAppInfo = null;
    private byte[] mLogFilePath = null;
    private byte[] mLibFilePath = null;
    /**
     * Becomes true only after the native layer reports a successful init, and deInit resets it.
     * sendRequest refuses work while it is false.
     */
    private boolean mInited = false;
    /**
     * Set by every init before any check, even when native init later fails. sendRequest and
     * initsdk both bail out while it is false.
     */
    private boolean mStartSdk = false;
    private long mTerminalType = 0;

    /**
     * Read from the native side only after a successful initsdk, and stays 0 otherwise.
     */
    private int signalLocalPort = 0;
    /**
     * Assigned only in initsdk, so the LBS and config cache methods need an init to have reached
     * that point first.
     */
    private SharedPreferences mLbsCache;

    /**
     * Entries accumulate across init calls, because setType2Icon adds or overwrites keys but never
     * clears the map.
     */
    private SparseArray<byte[]> mType2Icon = new SparseArray<>();

    /**
     * Only the first init overload changes writeLog and useIpV6, so the other overloads keep the
     * defaults true and false.
     */
    private boolean writeLog = true;
    private boolean useIpV6 = false;

    private LorlaTorService mLorlaTorService = null;

    private d mStatisAPI = null;
    private String hiidoId; // hiido id
    private HiidoMetricsHelper mHiidoMetrics = null;

    private static String mSDKVersin = "2019062101";

    public String getSDKVersin() {
        return mSDKVersin;
    }

    public Boolean getInited() {
        return mInited;
    }

    public d getStatisAPI() {
        return mStatisAPI;
    }

    public String getHiidoId() {
        return hiidoId;
    }


    public HiidoMetricsHelper getHiidoMetricsHelper() {
        return mHiidoMetrics;
    }

    public ProtoMgrImpl() {
        mInited = false;
        mAppInfo = new ProtoParams.SendOptions();
    }

    /**
     * mStartSdk is cleared before the mInited check, so sendRequest returns 255 afterwards even
     * when init never completed. Teardown runs in a fixed order: native deinit, release of the
     * shared service, stop of the network service, then dropping handler references under the same
     * lock getLogin uses.
     */
    public void deInit() {
        mStartSdk = false;
        if (!mInited) {
            Logger.info("LORLATOR", "deInit error, ProtoSDKMgrImpl is not initialized!!");
            return;
        }
        mInited = false;

        LorlaTor.DeInitSDK();

        SdkServiceHolder.release();

        if (mLorlaTorService != null) {
            mLorlaTorService.stop();
        }

        synchronized (this) {
            Logger.info("LORLATOR", "ProtoMgrImpl jni deInit");

            mLogin = null;
            mSess = null;
            mReport = null;
            mSvc = null;

            mSdkJni = null;
            mLorlaTorService = null;
        }

        Logger.info("LORLATOR", "protoMgrImp deinit success");

    }

    /**
     * Always returns false, whatever the id.
     */
    public Boolean loadMod(int modId) {
        return false;
    }

    /**
     * Synchronized on this, like the handler clearing in deInit, so it cannot hand out a login
     * handler while deInit is nulling it.
     */
    public ProtoChannel getLogin() {
        synchronized (this) {
            if (mLogin == null) {
                mLogin = new LoginImpl(this);
            }
            return mLogin;
        }
    }

    /**
     * Created on first use, and the same instance is returned until deInit nulls the field.
     */
    public SessionApi getSess() {
        if (mSess == null) {
            mSess = new SessionImpl(this);
        }
        return mSess;
    }

    public ReportImpl getReport() {
        if (mReport == null) {
            mReport = new ReportImpl(this);
        }
        return mReport;
    }

    public com.bratevik.qos.QosReport getQosReport() {
        if (mQosReport == null) {
            mQosReport = new com.bratevik.qos.QosReport(this);
        }
        return mQosReport;
    }

    public ServiceChannel getSvc() {
        if (mSvc == null) {
            mSvc = new SvcImpl(this);
        }
        return mSvc;
    }

    /**
     * The app name is passed as a String decoded with the platform default charset, so an init
     * call must have set mAppName first.
     */
    @Override
    public byte[] getAntiRes(byte[] req, int index) {
        return DwItna.exec(mContext, req, new String(mAppName), index);
    }

    @Override
    public int getISPType() {
        int ispType = LorlaTorService.getISPType(mContext);
        return ispType;
    }

    @Override
    public void updateNetInfo() {
        LorlaTorService.updateNetInfo(mContext);
    }

    /**
     * The key is the decimal text of appKey, for example appKey 42 is stored under "42". From API
     * 9 the write uses apply, which is asynchronous; before that it uses commit, which blocks.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void cacheLbsIp(int appKey, byte[] data) {
        String key = "" + appKey;
        String value = Base64.encodeToString(data, Base64.DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " apply");
            mLbsCache.edit().putString(key, value).apply();
        } else {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " commit");
            mLbsCache.edit().putString(key, value).commit();
        }
    }

    /**
     * A missing key yields the empty string, and decoding that gives a zero-length array rather
     * than null.
     */
    @Override
    public byte[] getLbsIp(int appKey) {
        Logger.info("LORLATOR", "getLbsIp appId=" + appKey);
        String key = "" + appKey;
        byte[] data = Base64.decode(mLbsCache.getString(key, ""), Base64.DEFAULT);
        return data;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void cacheDynDefLbs(byte[] data) {
        String value = Base64.encodeToString(data, Base64.DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " apply");
            mLbsCache.edit().putString("lbsDynDefaultLbs", value).apply();
        } else {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " commit");
            mLbsCache.edit().putString("lbsDynDefaultLbs", value).commit();
        }
    }

    @Override
    public byte[] getDynDefLbs() {
        // The dynamic default LBS lives under its own fixed key in the same preferences file as
        // the per-app entries.
        byte[] data = Base64.decode(mLbsCache.getString("lbsDynDefaultLbs", ""), Base64.DEFAULT);
        Logger.info("LORLATOR", "getDynDefLbs data size=" + data.length);
        return data;
    }

    /**
     * Uses the same apply-or-commit choice as cacheLbsIp.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void cacheCliConfig(byte[] data) {
        String value = Base64.encodeToString(data, Base64.DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " apply");
            mLbsCache.edit().putString("clientConfig", value).apply();
        } else {
            Logger.info("LORLATOR", "build version " + Build.VERSION.SDK_INT + " commit");
            mLbsCache.edit().putString("clientConfig", value).commit();
        }
    }

    @Override
    public byte[] getCliConfig() {
        byte[] data = Base64.decode(mLbsCache.getString("clientConfig", ""), Base64.DEFAULT);
        return data;
    }

    /**
     * Returns false when no init call has started the SDK. The native library directory comes from
     * the package manager only when no path was supplied earlier through setLibFilePath. If that
     * lookup throws, an empty path is handed to the native init.
     */
    private boolean initsdk(Context ctx) {
        if (!mStartSdk) {
            Logger.info("LORLATOR", "ProtoMgrImpl::initsdk: sdk has been not started");
            return false;
        }

        if (mLibFilePath == null) {
            String libPath = "";
            try {
                libPath = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES).nativeLibraryDir;
            } catch (Exception e) {
                Logger.info("LORLATOR", "ProtoMgrImpl::initsdk: get libpath failed!");
            }

            mLibFilePath = libPath.getBytes();
        }

        mLbsCache = ctx.getSharedPreferences("lbscache", Context.MODE_PRIVATE);
        // Handlers are created before the native layer, so onEvent finds non-null targets for
        // modules 0, 1, 3 and 4.
        mLogin = (LoginImpl) getLogin();
        mSess = (SessionImpl) getSess();
        mReport = getReport();
        mSvc = (SvcImpl) getSvc();
        mSdkJni = new LorlaTor(this);

        if (mSdkJni != null) {
            mSdkJni.init(mLibFilePath);
        }

        // On failure mInited stays false and the shared service is never created, so later
        // sendRequest calls return 255.
        if (mSdkJni.isInit() == false) {
            Logger.info("LORLATOR", "ProtoMgrImpl::initsdk: init jni failed");
            return false;
        }

        // Must come before mInited is set, because sendRequest builds each PackBuffer around this
        // service.
        SdkServiceHolder.create();

        mInited = true;
        // The port is only meaningful after the native layer is up, which is why it is read here
        // and not earlier.
        signalLocalPort = LorlaTor.getLocalSockPort();
        Logger.info("LORLATOR", "ProtoMgrImpl::initsdk: init successfully");
        return true;
    }

    /**
     * Runs login systemInit, then sends any debug endpoints read from the SD card file. When extra
     * is given, it copies the payload and every attachment key/value into a SparseBytes105Packet
     * and sends it through the login channel.
     */
    private void initModule(ProtoParams.SendOptions sendInfo, ProtoParams.AttachmentHolder extra) {
        mLogin = (LoginImpl) getLogin();
        getSess();

        mLogin.systemInit();
        configDbgInfo();
        if (extra != null) {
            ProtoMessages.SparseBytes105Packet sparsePacket = new ProtoMessages.SparseBytes105Packet();
            sparsePacket.payload = extra.payload;
            // An empty attachment map still sends the packet, just with the payload alone.
            if (extra.attachments.size() > 0) {
                int key;
                byte[] value;
                for (int index = 0; index < extra.attachments.size(); index++) {
                    key = extra.attachments.keyAt(index);
                    value = extra.attachments.get(key);
                    sparsePacket.putItem(key, value);
                }
            }
            getLogin().sendRequest(sparsePacket);

        }
    }

    /**
     * Same start sequence, but the debug endpoints come from the caller's map instead of the SD
     * card file.
     */
    private void initModule(ProtoParams.SendOptions sendInfo, ProtoParams.AttachmentHolder extra, Map<Byte, ProtoMessages.StringPairHolder> setting) {
        mLogin = (LoginImpl) getLogin();
        getSess();

        mLogin.systemInit();
        setDbgInfo(setting);
    }

    /**
     * Copies array references, not contents. A setter called later replaces the field, and
     * mAppInfo keeps the old array until buildAppInfo runs again.
     */
    private void buildAppInfo() {
        mAppInfo.first = mAppName;
        mAppInfo.second = mAppVer;
        mAppInfo.third = mLogFilePath;
        mAppInfo.timeout = mTerminalType;
        mAppInfo.attachments = mType2Icon;
    }

    /**
     * Synchronized, so concurrent init calls run one at a time. A call while already inited only
     * re-sets mStartSdk and keeps the existing app info. If initsdk fails, the method returns
     * before modules, the network service, the tracer and Hiido are started.
     */
    public synchronized void init(Context ctx, ProtoParams.SendOptions sendInfo, ProtoParams.AttachmentHolder extra) {
        mStartSdk = true;

        if (mInited) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, system has been inited");
            return;
        }

        setAppName(sendInfo.first);
        setAppVer(sendInfo.second);
        setType2Icon(sendInfo.attachments);
        setTerminalType(sendInfo.timeout);
        setLogFilePath(sendInfo.third);
        setLibFilePath(sendInfo.extra);
        buildAppInfo();
        // Only this overload copies enabled and cancelled into writeLog and useIpV6.
        writeLog = sendInfo.enabled;
        useIpV6 = sendInfo.cancelled;
        mContext = ctx;
        Logger.configure(sendInfo.retries);

        if (initsdk(ctx) == false) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, init sdk failed");
            return;
        }

        initModule(mAppInfo, extra);

        // Created once and reused; deInit stops it and clears the field so the next successful
        // init makes a new one.
        if (mLorlaTorService == null) {
            mLorlaTorService = new LorlaTorService(mContext);
            mLorlaTorService.start();
        }

        initTracer(sendInfo.first);
        // Needs mAppVer set, since initHiido and reportInitEvent build Strings from it.
        initHiido(sendInfo.first);

        Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, successfully: appname:"
                + (new String(sendInfo.first)) + ", appVer:" + (new String(sendInfo.second)));
    }

    /**
     * Differs from the first overload in two ways: it leaves writeLog and useIpV6 untouched, and
     * its debug endpoints come from setting.
     */
    public synchronized void init(Context ctx, ProtoParams.SendOptions sendInfo, ProtoParams.AttachmentHolder extra, Map<Byte, ProtoMessages.StringPairHolder> setting) {
        mStartSdk = true;

        if (mInited) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, system has been inited");
            return;
        }

        setAppName(sendInfo.first);
        setAppVer(sendInfo.second);
        setType2Icon(sendInfo.attachments);
        setTerminalType(sendInfo.timeout);
        setLogFilePath(sendInfo.third);
        setLibFilePath(sendInfo.extra);
        buildAppInfo();
        mContext = ctx;
        Logger.configure(sendInfo.retries);

        if (initsdk(ctx) == false) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, init sdk failed");
            return;
        }

        initModule(mAppInfo, extra, setting);

        if (mLorlaTorService == null) {
            mLorlaTorService = new LorlaTorService(mContext);
            mLorlaTorService.start();
        }

        initTracer(sendInfo.first);
        initHiido(sendInfo.first);

        Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, successfully: appname:"
                + (new String(sendInfo.first)) + ", appVer:" + (new String(sendInfo.second)));


    }

    /**
     * appCode is only logged. Neither the icon map nor the library path is set here, so initsdk
     * asks the package manager for the library directory unless an earlier call stored one.
     */
    public synchronized void init(Context ctx, byte[] appName, byte[] appVer, int appCode,
                                  byte[] logFilePath, long terminalType, ProtoParams.AttachmentHolder extra) {
        mStartSdk = true;

        if (mInited) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appname, system has been inited");
            return;
        }

        setAppName(appName);
        setAppVer(appVer);
        setTerminalType(terminalType);
        setLogFilePath(logFilePath);
        buildAppInfo();
        mContext = ctx;

        if (initsdk(ctx) == false) {
            Logger.info("LORLATOR", "ProtoMgrImp::init: with appname, init sdk failed");
            return;
        }

        initModule(mAppInfo, extra);

        if (mLorlaTorService == null) {
            mLorlaTorService = new LorlaTorService(mContext);
            mLorlaTorService.start();
        }

        initTracer(appName);
        initHiido(appName);

        Logger.info("LORLATOR", "ProtoMgrImp::init: with appinfo, appname: appname:" + (new String(appName))
                    + ", appVer:" + (new String(appVer)) + ", verInt:" + appCode);
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Return codes: 255 when not started or not inited, -1 for a null request, module 10001 or
     * reqType -1, and 2 when marshalling throws. Otherwise it returns whatever the native
     * sendRequest returns.
     */
    public int sendRequest(ProtoRequest req) {
        if (!mStartSdk) {
            return 255;
        }
        if (req == null || req.modType() == 10001 || req.reqType() == -1) {
            return -1;
        }
        // Module 0 with reqType 101 is only singled out for logging and then takes the normal
        // path.
        if (req.modType() == 0 && req.reqType() == 101) {
            Logger.info("LORLATOR", "=====sendRequest TransmitDataViaSignalTunel");
        }
        byte[] result = null;
        if (true == mInited) {
            try {
                PackBuffer output;
                // Starts with 4096 bytes around the shared service. The inner finally releases the
                // buffer even when HPmarshall throws, and the outer catch then maps that failure
                // to 2.
                output = new PackBuffer(4096, SdkServiceHolder.getService());
                try {
                    result = req.HPmarshall(output);
                } finally {
                    output.release();
                }
            } catch (Exception e) {
                Logger.info("lorlator", "=====exception e=" + e.toString()
                    + " reqType=" + req.reqType() + " modtype=" + req.modType());
                return 2;
            }

        } else {
            return 255;
        }

        return LorlaTor.sendRequest(req.modType(), req.reqType(), result);
    }

    /**
     * Routing by module id: 0 goes to login, 1 to session, 3 to report, 4 to svc and 7 to QoS. Id
     * 10001 is dropped at once. Any other id, or a handler that is still null, makes the event
     * vanish silently.
     */
    @Override
    public void onEvent(int modId, int type, byte[] data) {
        if (modId == 10001) {
            return;
        }

        if (mLogin != null && modId == 0) {
            mLogin.onEvent(modId, type, data);
        } else if (mSess != null && modId == 1) {
            mSess.onEvent(modId, type, data);
        } else if (mReport != null && modId == 3) {
            mReport.onEvent(modId, type, data);
        } else if (mSvc != null && modId == 4) {
            mSvc.onEvent(modId, type, data);
        } else if (mQosReport != null && modId == 7) {
            mQosReport.onEvent(modId, type, data);
        }
    }

    public byte[] getAppName() {
        return mAppName;
    }

    /**
     * Stores a private copy so later changes to the caller's array do not leak in. Null or empty
     * input keeps the previous value.
     */
    void setAppName(byte[] appName) {
        if (appName != null && appName.length > 0) {
            int byteSize = appName.length;
            byte[] tmp = new byte[byteSize];
            System.arraycopy(appName, 0, tmp, 0, byteSize);
            mAppName = tmp;
        }
    }

    /**
     * No range check is applied; the value reaches the native side through mAppInfo.timeout.
     */
    void setTerminalType(long type) {
        mTerminalType = type;
    }

    public long getTerminalType() {
        return mTerminalType;
    }

    /**
     * Same copy-and-keep-on-empty rule as setAppName.
     */
    void setLogFilePath(byte[] logFilePath) {
        if (logFilePath != null && logFilePath.length > 0) {
            int byteSize = logFilePath.length;
            byte[] tmp = new byte[byteSize];
            System.arraycopy(logFilePath, 0, tmp, 0, byteSize);
            mLogFilePath = tmp;
        }
    }

    public byte[] getLogFilePath() {
        return mLogFilePath;
    }

    /**
     * A path stored here makes initsdk skip its package manager lookup.
     */
    void setLibFilePath(byte[] libFilePath) {
        if (libFilePath != null && libFilePath.length > 0) {
            int byteSize = libFilePath.length;
            byte[] tmp = new byte[byteSize];
            System.arraycopy(libFilePath, 0, tmp, 0, byteSize);
            mLibFilePath = tmp;
        }
    }

    public byte[] getLibFilePath() {
        return mLibFilePath;
    }

    public byte[] getAppVer() {
        return mAppVer;
    }

    /**
     * Same copy-and-keep-on-empty rule as setAppName.
     */
    void setAppVer(byte[] appVer) {
        if (appVer != null && appVer.length > 0) {
            int byteSize = appVer.length;
            byte[] tmp = new byte[byteSize];
            System.arraycopy(appVer, 0, tmp, 0, byteSize);
            mAppVer = tmp;
        }
    }

    public SparseArray<byte[]> getType2Icon() {
        return mType2Icon;
    }

    /**
     * Entries with null values are skipped. The argument itself must not be null, because size is
     * called on it directly.
     */
    private void setType2Icon(SparseArray<byte[]> sparseArray) {
        for (int index = 0; index < sparseArray.size(); index++) {
            int key = sparseArray.keyAt(index);
            if (sparseArray.get(key) != null) {
                mType2Icon.put(key, sparseArray.get(key));
            }
        }
    }

    public boolean getWriteLog() {
        return writeLog;
    }

    public boolean getUseIpV6() {
        return useIpV6;
    }

    /**
     * Map key 1 fills segment 1 (signal) and key 2 fills segment 2 (svc), with both strings
     * encoded in the default charset. A null map sends nothing, while a map without either key
     * still sends an empty packet.
     */
    private void setDbgInfo(Map<Byte, ProtoMessages.StringPairHolder> setting) {
        if (setting == null) {
            Logger.info("LORLATOR", "send set ConfigDbgAPReq mode 0");
            return ;
        }
        ProtoMessages.SegmentPacket packet = new ProtoMessages.SegmentPacket();
        ProtoMessages.StringPairHolder reqHolder;

        reqHolder = setting.get((byte) 1);
        if (null != reqHolder) {
            packet.setSegment((byte) 1, reqHolder.first.getBytes(), reqHolder.second.getBytes());
        }

        reqHolder = setting.get((byte) 2);
        if (null != reqHolder) {
            packet.setSegment((byte) 2, reqHolder.first.getBytes(), reqHolder.second.getBytes());
        }

        Logger.info("LORLATOR", "send set ConfigDbgAPReq mode " + packet.segmentType +
                " signal ip " + new String(packet.segmentAData) + "signal port " + new String(packet.segmentAExtra) +
                " svc ip " + new String(packet.segmentBData) + "svc port " + new String(packet.segmentBExtra));
        getLogin().sendRequest(packet);
    }


    /**
     * Each config line is split on commas into name, first value and second value. For example
     * "signal,host,80" fills segment 1, "svc,host,80" fills segment 2, and "debug,1" sets the
     * flag. Names are matched by substring, so one line can fill more than one segment. An empty
     * config returns without sending anything.
     */
    private void configDbgInfo() {
        String sdcardconfig;
        sdcardconfig = SdCardConfig.loadConfig();
        if (sdcardconfig.equals("")) {
            return;
        }

        ProtoMessages.SegmentPacket packet = new ProtoMessages.SegmentPacket();
        String[] lines = sdcardconfig.split("\n");
        for(String line: lines) {
            String[] items = line.split(",");
            if (items[0].contains("signal")) {
                packet.setSegment((byte)1, items[1].getBytes(), items[2].getBytes());
            }

            if (items[0].contains("svc")) {
                packet.setSegment((byte)2, items[1].getBytes(), items[2].getBytes());
            }

            if (items[0].contains("debug"))  {
                if (items[1].contains("1")) {
                    packet.setFlag(true);
                }

            }
        }

        Logger.info("LORLATOR", "send ConfigDbgAPReq mode " + packet.segmentType +
                " signal ip " + new String(packet.segmentAData) + "signal port " + new String(packet.segmentAExtra) +
                " svc ip " + new String(packet.segmentBData) + "svc port " + new String(packet.segmentBExtra));
        getLogin().sendRequest(packet);
    }

    /**
     * Falls back to the fixed default id when appid is null. A MalformedURLException from building
     * the options is printed and the tracer stays uninitialized.
     */
    private void initTracer (byte[] appid) {
        String tracerAppid = "android_opentracing_sdk";
        if (null != appid) {
            tracerAppid = new String(appid);
        }
        Options options;
        try {
            options = new Options.OptionsBuilder()
                    .withAppId(tracerAppid)
                    .build();
            Tracers.init(mContext, options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the statistics API and the metrics helper with the app id and version. It then
     * registers a callback that fills hiidoId asynchronously, so getHiidoId returns null until
     * that callback fires. The init event is reported last, once mStatisAPI exists.
     */
    private void initHiido (byte[] appid) {
        String appId = new String(appid);
        String ver = new String(mAppVer);

        l param = new l();
        param.b("yysignalsdk");
        param.a("YOUR_HIIDO_APP_KEY");
        param.c(appId);
        param.d(ver);
        mStatisAPI = HiidoSDK.a().c();
        mStatisAPI.a(mContext, param);

        // metrics 初始化
        mHiidoMetrics = new HiidoMetricsHelper();
        mHiidoMetrics.init(mContext, "YOUR_HIIDO_APP_KEY", ver);

        HiidoSDK.a().a(mContext, new HiidoSDK.a() {
            @Override
            public void onHdidReceived(String s) {
                hiidoId = s;
            }
        });

        reportInitEvent(appId);
    }

    /**
     * On API 24 and later the first entry of the locale list is used, otherwise the default
     * locale. Language and country are joined with a dash, for example "en-US". An empty country
     * gives "en-".
     */
    private void reportInitEvent (String appid) {
        String appName = appid;
        String appVer = new String(mAppVer);
        String osVer = "";
        String model = "";
        String language = "";
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        language = locale.getLanguage() + "-" + locale.getCountry();

        osVer = Build.VERSION.RELEASE;
        model = Build.MODEL;
        StatisContent statisContent = new StatisContent();
        statisContent.a("said", 1235687104L);
        statisContent.a("sdkv", getSDKVersin());
        statisContent.a("appv", appVer);
        statisContent.a("appn", appName);
        statisContent.a("osver", osVer);
        statisContent.a("model", model);
        statisContent.a("lang", language);
        // Sends the collected fields as a single event named "ystinit".
        mStatisAPI.a("ystinit", statisContent, false, true);
        Logger.info("reportInitEvent", "appv: " + appVer + ";osver:" + osVer + ";model:" + model + ";lang:" + language);
    }

    /**
     * Returns false whenever the package lookup throws, because ai then stays null.
     */
    public static boolean isDebugMode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            Logger.error("isDebugMode", "error!!");
            e.printStackTrace();
        }

        boolean debuggable = false;

        if (ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            debuggable = true;
        }
        Logger.info("Utils", "isDebugMode debuggable: " + debuggable);
        return debuggable;
    }

    public int getSignalLocalPort() {
        return signalLocalPort;
    }
}
