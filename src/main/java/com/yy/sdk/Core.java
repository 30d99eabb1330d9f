/*
 * Starts the native SDK and serves as the Java side of its bridge. A public init overload stores a
 * Context, plus a Handler or a CrossThreadCommunication, in static fields. It then loads the
 * native libraries, either by name or from a given directory, and registers one connectivity
 * receiver. The handler overloads also call the native initModelDelegate. After that, native code
 * and the app use the static helpers for device details, network type, app paths, tokens and
 * thread hops. The device, network, path, asset and anti-code helpers read the stored Context, so
 * init must run before them. Connectivity changes and native tasks reach native code through the
 * handler or the communicator, while onNativeEvent decodes packed payloads coming from native code
 * and calls one observer method chosen by the dispatch id.
 */
package com.yy.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.duowan.mobile.uauth.UAuth;
import com.dw.android.itna.DwItna;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.util.sdk.LibraryLoader;
import com.yy.sdk.callback.ImCallback;
import com.yy.sdk.callback.SelfInfoCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * 这里做基础框架初始化的事, 比如SO加载,UAUTH初始化.
 */
public class Core {
    /**
     * Handler set by the handler overloads of init. When it is non-null, connectivity tasks are
     * posted to it. asyncRun uses it only when no communicator is set. The communicator overload
     * of init leaves this field as it was, so it stays null unless an earlier handler overload set
     * it.
     */
    private static Handler mHandler = null;
    /**
     * Context stored by every public init overload and read by the network, device, path, asset
     * and anti-code helpers. Before the first init it is null. Helpers such as hasNetwork,
     * getNetworkType and AppRootPath then throw a NullPointerException, while simSerialNumber
     * returns an empty string through its catch.
     */
    private static Context mContext = null;
    /**
     * The only connectivity receiver. It is created and registered during the first init, and
     * nothing in this class unregisters it, so later init calls reuse it rather than registering a
     * second one.
     */
    private static BroadcastReceiver networkStateReceiver;
    /**
     * Delay passed to postDelayed for each connectivity task. Only init(Context, Handler, int)
     * assigns it. Because the field is static, a value set there carries over to every later init
     * call that does not pass one. It starts at 0.
     */
    private static int delayBrocastSec = 0;

    /**
     * Alternative to mHandler for moving work onto another thread, set only by init(Context,
     * CrossThreadCommunication). asyncRun prefers it over mHandler, while the connectivity
     * receiver falls back to it only when mHandler is null, so the two paths rank the fields in
     * opposite order.
     */
    private static CrossThreadCommunication mCommunicator;

    /**
     * Unchecked exception type, so code that throws it needs no throws clause. Its two
     * constructors pass straight to RuntimeException, with or without a detail message.
     */
    public static class WrongThreadCallException extends RuntimeException {
        public WrongThreadCallException() {
            super();
        }

        public WrongThreadCallException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Hook for running a Runnable on a thread the app chooses; the implementor decides where and
     * when transmit executes it. This class hands it the connectivity task from the receiver and
     * the native tasks from asyncRun. Each Runnable must be run exactly once for the matching
     * native call or notification to happen.
     */
    public interface CrossThreadCommunication {
        void transmit(Runnable r);
    }

    /**
     * Loads the native libraries through LibraryLoader by short name, in the fixed order shown,
     * starting with yycore. All loads share one try, so the first UnsatisfiedLinkError skips every
     * library after it, prints its stack trace and returns normally. init then carries on, and a
     * missing library shows up later as an UnsatisfiedLinkError from the first native method that
     * needs it.
     */
    private static void startRun(TypeInfo.ProtocolType protocolType) {
        try {
            // LibraryLoader receives mContext, which is why every public init stores the context
            // before reaching this point.
            LibraryLoader.loadLibrary(mContext, "yycore");
            // buildWithIm always returns true, so improtobwrapper is always loaded, directly after
            // yycore.
            if (buildWithIm()) {
                LibraryLoader.loadLibrary(mContext, "improtobwrapper");
            }
            LibraryLoader.loadLibrary(mContext, "yyprotocolproxyb");
            LibraryLoader.loadLibrary(mContext, "mediacodec");
            LibraryLoader.loadLibrary(mContext, "mediatrans");
            LibraryLoader.loadLibrary(mContext, "signalsdk");
            LibraryLoader.loadLibrary(mContext, "astroboy");
            // Here androiditna is loaded by name. The directory variant skips a load for it and
            // calls DwItna.init with the directory instead.
            LibraryLoader.loadLibrary(mContext, "androiditna");
            LibraryLoader.loadLibrary(mContext, "yyauth");

        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught; any other Throwable thrown while loading
            // propagates out of init, and the steps after loading do not run.
            e.printStackTrace();
        }
    }

    /**
     * Loads the same libraries from absolute paths built as soDir, then "/lib", the name and
     * ".so". For soDir "d", the first load is "d/libyycore.so". System.load requires an absolute
     * path, so soDir must be absolute. Failures behave as in the by-name loader: the first error
     * stops the sequence and is only printed.
     */
    private static void startRun(String soDir, TypeInfo.ProtocolType protocolType) {
        try {
            System.load(soDir + "/libyycore.so");
            if (buildWithIm()) {
                System.load(soDir + "/libimprotobwrapper.so");
            }
            System.load(soDir + "/libyyprotocolproxyb.so");
            System.load(soDir + "/libmediacodec.so");
            System.load(soDir + "/libmediatrans.so");
            System.load(soDir + "/libsignalsdk.so");
            System.load(soDir + "/libastroboy.so");
            System.load(soDir + "/libyyauth.so");
            // DwItna.init receives the directory and runs last, so a failed load anywhere earlier
            // in the list means it is never called.
            DwItna.init(soDir);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the delay before delegating to the ProxyBProtocol overload. The delay then applies to
     * every later broadcast, even after another init overload runs, because no other overload
     * resets it.
     */
    public static void init(Context ctx, Handler handler, int delayBrocastSec) {
        Core.delayBrocastSec = delayBrocastSec;
        init(ctx, handler, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * Same as the overload above but leaves delayBrocastSec untouched, so a delay set earlier in
     * the process is kept and otherwise the initial 0 applies.
     */
    public static void init(Context ctx, Handler handler) {
        init(ctx, handler, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * Stores context and handler before calling the private init, because that init loads
     * libraries with mContext, registers the receiver on it and passes it to TestService.start.
     */
    public static void init(Context ctx, Handler handler, TypeInfo.ProtocolType protocolType) {
        mContext = ctx;
        mHandler = handler;
        // Passing null for soDir selects the LibraryLoader branch instead of loading from a
        // directory.
        init(null, protocolType);
        // Must come after loading: a native method called before its library is loaded throws
        // UnsatisfiedLinkError, and this call would fail the same way if the load above had
        // stopped early.
        initModelDelegate(protocolType);
    }

    /**
     * Directory variant that uses the default ProxyBProtocol. A null soDir here behaves exactly
     * like the overloads without a directory.
     */
    public static void init(Context ctx, Handler handler, String soDir) {
        init(ctx, handler, soDir, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * Like the context-and-handler overload, except that a non-null soDir makes the private init
     * load each library from that directory with System.load.
     */
    public static void init(Context ctx, Handler handler, String soDir, TypeInfo.ProtocolType protocolType) {
        mContext = ctx;
        mHandler = handler;
        init(soDir, protocolType);
        initModelDelegate(protocolType);
    }

    /**
     * Communicator variant. It stores the context and communicator but leaves mHandler as it was,
     * and unlike the handler overloads it does not call initModelDelegate. With mHandler still
     * null, both connectivity tasks and asyncRun tasks go through transmit.
     */
    public static void init(Context ctx, CrossThreadCommunication communicator) {
        mContext = ctx;
        mCommunicator = communicator;
        init(null, TypeInfo.ProtocolType.ProxyBProtocol);
    }

    /**
     * Shared setup behind every public init, in this order: load libraries, call UAuth.clearData,
     * register the receiver once, then call TestService.start. The receiver and TestService both
     * use mContext, so the public caller must assign it first, which each overload does.
     */
    private static void init(String soDir, TypeInfo.ProtocolType protocolType) {
        if (soDir == null) {
            startRun(protocolType);
        } else {
            startRun(soDir, protocolType);
        }
        // Runs on every init call and only after loading, so each repeated init call repeats it.
        UAuth.clearData();
        // The null check limits registration to the first init in the process. A second init with
        // a different Context keeps the receiver registered on the first one, while mContext now
        // points to the new one.
        if (null == networkStateReceiver) {
            // Anonymous receiver whose onReceive ignores both the broadcast's Context and its
            // Intent; the actual connectivity state is read again later in onNetworkReceive.
            networkStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) { //网络状态变化

                    // onReceive runs on the main thread, and posting moves onNetworkReceive onto
                    // mHandler's thread, or hands it to the communicator when no handler is set.
                    // postDelayed takes milliseconds, so delayBrocastSec is a
                    // delay in milliseconds, and 0 runs the task as soon as the handler reaches
                    // it. mHandler and delayBrocastSec are read at each broadcast, so a later init
                    // changes both for the receiver that is already registered.
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // The state is read when the task runs, not when the broadcast
                            // arrived, so with a delay it reflects the network as it is after the
                            // delay has passed.
                            onNetworkReceive();
                        }
                    };
                    // Precondition: when mHandler is null here, mCommunicator must have been set,
                    // because this branch calls transmit on it without a check. The return keeps
                    // the task from also being posted to a handler.
                    if (mHandler == null) {
                        mCommunicator.transmit(task);
                        return;
                    }
                    mHandler.postDelayed(task, delayBrocastSec);
                }
            };
            // Only CONNECTIVITY_ACTION matches this filter, so the receiver fires on changes to
            // the default network's connectivity and on nothing else.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); //系统网络状态广播
            // Registered at run time on mContext rather than declared in a manifest, so broadcasts
            // reach it only while the process that registered it is alive.
            mContext.registerReceiver(networkStateReceiver, filter);    //注册网络广播接收器
        }
        // Called on every init, outside the once-only receiver block, so repeated init calls start
        // it again with the current mContext.
        TestService.start(mContext);
    }

    /**
     * Runs on the handler's thread or wherever the communicator runs it. It turns the boolean into
     * the int that native code receives: connected gives 1, anything else gives 0, including no
     * active network.
     */
    public static void onNetworkReceive() {
        boolean isConn = isConnected(mContext);
        // Logged at error level under the tag Core on every delivered change, whatever the result.
        Log.e("Core", "networkStateReceiver~~~" + isConn);
        notifyNetworkState(isConn ? 1 : 0);
    }

    /**
     * Native setter for the protocol type. Like every native method in this class, it throws
     * UnsatisfiedLinkError until the library that implements it has been loaded.
     */
    public native static void setProtocolType(TypeInfo.ProtocolType protocolType);

    /**
     * Called by the handler init overloads right after loading, with the same protocol type passed
     * to init, which is ProxyBProtocol unless the caller gives one.
     */
    public native static void initModelDelegate(TypeInfo.ProtocolType protocolType);

    /**
     * Creates a Throwable only to capture the calling thread's Java stack at this point.
     * printStackTrace writes a first line with java.lang.Throwable and the message, then one "at"
     * line per frame, the first being this method itself.
     */
    public static String getStackTrace() {
        Throwable trace = new Throwable("C++ cursh!");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        if (trace != null) {
            trace.printStackTrace(printWriter);
        }
        String stack = stringWriter.toString();
        // The writer is closed after its text has been read; closing a PrintWriter over a
        // StringWriter does not discard text already written.
        printWriter.close();
        // trim drops the trailing line separator that printStackTrace writes after the last frame,
        // plus any leading whitespace.
        return stack.trim();
    }

    /**
     * Returns a device identifier through three fallbacks: getDeviceId, then getSimSerialNumber
     * when that is null or empty, then a UUID built from the hash codes of ANDROID_ID and the
     * Wi-Fi MAC address. Any exception on the way, such as a SecurityException when the
     * phone-state permission is missing, yields an empty string instead.
     */
    public static String simSerialNumber() {
        String id = null;
        try {
            // All system-service lookups are inside the try, so even a null mContext ends in the
            // catch and returns an empty string rather than throwing.
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
            // Null and empty are both treated as missing before the code falls through to the next
            // source; the SIM serial gets the same test below.
            if (id == null || id.equals("")) {
                id = tm.getSimSerialNumber();
                if (id == null || id.equals("")) {
                    String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    // A null ANDROID_ID or MAC address makes the hashCode call below throw, and
                    // the catch turns that into an empty string.
                    String wlanMac = wm.getConnectionInfo().getMacAddress();
                    // UUID(long, long) takes the two int hash codes, widened with sign extension,
                    // as its high and low halves. Hash codes 1 and 2 give
                    // "00000000-0000-0001-0000-000000000002", and a hash of -1 fills its half with
                    // all one bits. The same pair of strings always gives the same UUID.
                    UUID uuid = new UUID(androidId.hashCode(), wlanMac.hashCode());
                    id = uuid.toString();
                }
            }
        } catch (Exception e) {
            id = "";
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Formats Build fields into a text block: a header line " Phone Info", then one tab-indented
     * "NAME : value;" line for each field, each followed by a newline, so the result ends with a
     * line break. %s prints SDK_INT, an int, as its decimal value.
     */
    public static String phoneInfo() {
        String smart;
        try {
            smart = String.format(" Phone Info\n"
                            + "\tBRAND            : %s;\n"
                            + "\tBOARD            : %s;\n"
                            + "\tCPU-ABI          : %s;\n"
                            + "\tDISPLAY          : %s;\n"
                            + "\tFINGERPRINT      : %s;\n"
                            + "\tHOST             : %s;\n"
                            + "\tID               : %s;\n"
                            + "\tMODEL            : %s;\n"
                            + "\tMANUFACTURER     : %s;\n"
                            + "\tPRODUCT          : %s;\n"
                            + "\tRELEASE          : %s;\n"
                            + "\tCODENAME         : %s;\n"
                            + "\tSDK_INT          : %s;\n",
                    Build.BRAND,
                    Build.BOARD,
                    Build.CPU_ABI,
                    Build.DISPLAY,
                    Build.FINGERPRINT,
                    Build.HOST,
                    Build.ID,
                    Build.MODEL,
                    Build.MANUFACTURER,
                    Build.PRODUCT,
                    Build.VERSION.RELEASE,
                    Build.VERSION.CODENAME,
                    Build.VERSION.SDK_INT
            );
        } catch (Exception e) {
            // Fallback text returned when formatting throws, so the caller gets a non-null string
            // either way.
            smart = "get phone info error";
            e.printStackTrace();
        }
        return smart;
    }

    /**
     * @return 0:未知， 1：2g, 2:3g, 4:4g, 5:wifi
     */
    public static int getNetworkType() {
        // Starts at 0 and keeps that value in every case not matched below: ethernet or bluetooth
        // connections, mobile subtypes outside the three lists, or no active network. No branch
        // produces 3.
        int netType = 0;
        // getSystemService is called outside the try, so calling this before init throws a
        // NullPointerException instead of returning 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            // With no active network, getActiveNetworkInfo returns null, getType then throws a
            // NullPointerException, the catch prints it, and 0 is returned.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            int nType = networkInfo.getType();
            // WiMAX counts as Wi-Fi here, so both give 5.
            if ((nType == ConnectivityManager.TYPE_WIFI) || (nType == ConnectivityManager.TYPE_WIMAX)) {
                netType = 5;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Only mobile networks consult the subtype. For example, TYPE_MOBILE with
                // NETWORK_TYPE_LTE gives 4, with HSDPA gives 2 and with EDGE gives 1.
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = 4;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        ) {
                    // Subtypes in the UMTS, HSPA, EVDO and eHRPD group map to 2, the code
                    // documented above for 3G.
                    netType = 2;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN map to 1. Any other mobile subtype leaves
                    // netType at 0.
                    netType = 1;
                }
            }
        } catch (Exception e) {
            // The trace is printed, and the method still returns whatever netType held when the
            // failure happened, which is 0 for a missing network.
            e.printStackTrace();
        }

        return netType;
    }

    /**
     * Native entry that runs the task identified by ptr. The value comes from native code through
     * asyncRun and is passed back unchanged, never read on the Java side.
     */
    public native static void runNDKTaskInUIThread(long ptr);

    /**
     * Hands a native task back to native code on another thread: the Runnable captures ptr and
     * calls runNDKTaskInUIThread when it runs. The communicator takes priority when it is set;
     * otherwise the task goes to mHandler, so init must have set one of the two before native code
     * calls this.
     */
    public static void asyncRun(final long ptr) {
        if (mCommunicator != null) {
            mCommunicator.transmit(new Runnable() {
                @Override
                public void run() {
                    runNDKTaskInUIThread(ptr);
                }
            });
        } else {
            // Posted without delay: native tasks do not use delayBrocastSec, which applies only to
            // connectivity tasks.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runNDKTaskInUIThread(ptr);
                }
            });
        }
    }

    /**
     * Receives the 1 or 0 computed in onNetworkReceive, once for each connectivity broadcast
     * delivered.
     */
    public static native void notifyNetworkState(int state);

    /**
     * Absolute path of the stored Context's internal files directory; throws if init has not
     * stored a Context yet.
     */
    public static String AppRootPath() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Same as AppRootPath but for the Context's cache directory.
     */
    public static String AppCachePath() {
        return mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * Both log-path getters delegate to SdkAppender and, unlike the other path helpers, do not
     * read mContext, so they do not depend on init having stored a Context.
     */
    public static String AppLogPath() {
        return SdkAppender.getLogDir();
    }

    public static String AppLogRootPath() {
        return SdkAppender.getLogRootDir();
    }

    /**
     * Native receiver for the app's AssetManager, reached only through getAssetManager in this
     * class.
     */
    public native static void setAssetManager(AssetManager asset);

    /**
     * Returns nothing despite its name: it fetches the stored Context's AssetManager and passes it
     * to native code through setAssetManager.
     */
    public static void getAssetManager() {
        AssetManager asset = mContext.getAssets();
        setAssetManager(asset);
    }

    /**
     * Runs data through DwItna.exec with the stored Context and returns a same-length copy of the
     * result. System.arraycopy into a fresh array gives the caller its own array, separate from
     * the one exec returned.
     */
    public static byte[] calAntiCode(int uid, byte[] data) {
        byte[] datain = DwItna.exec(mContext, data);
        byte[] context = new byte[datain.length];
        System.arraycopy(datain, 0, context, 0, datain.length);
        return context;
    }

    /**
     * Forwards its three arguments unchanged to UAuth.setTicket.
     */
    public static void setTicket(String appId, String d, byte[] ticket) {
        UAuth.setTicket(appId, d, ticket);
    }

    /**
     * Chooses the UAuth call by serverId: null or empty uses getTokenB(appId), and any other value
     * uses getTokenB2(appId, serverId). For example, serverId "" goes to getTokenB and "s1" goes
     * to getTokenB2.
     */
    public static byte[] getToken(String appId, String serverId) {
        if (serverId != null && !serverId.isEmpty()) {
            return UAuth.getTokenB2(appId, serverId);
        }
        return UAuth.getTokenB(appId);
    }

    /**
     * Unlike getToken, always calls getToken2 whatever serverId is, and turns a null result into
     * an empty string so callers never receive null.
     */
    public static String getTokenBase64(String appId, String serverId) {
        String cookie = UAuth.getToken2(appId, serverId);
        if (cookie == null) {
            cookie = "";
        }
        return cookie;
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 when there is no
     * active network or it fails the test. && binds tighter than ||, so the test reads
     * isConnected() || (isAvailable() && isConnectedOrConnecting()). TYPE_MOBILE is 0 and
     * TYPE_WIFI is 1, so 0 means mobile, not absent; only -1 means no usable network.
     */
    public static int hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected() ||
                    info.isAvailable()
                            && info.isConnectedOrConnecting()) {
                return info.getType();
            }
        }
        return (-1);
    }

    /**
     * Uses the Context passed in rather than mContext. It returns true only when an active network
     * exists and reports itself connected, so a network that is still connecting gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fixed at true; both loaders consult it to decide whether improtobwrapper is loaded.
     */
    public static boolean buildWithIm() {
        return true;
    }

    /**
     * Sends a dispatch id and a byte payload to native code and returns the byte array it
     * produces. Like the other natives, it needs the libraries loaded first.
     */
    public native static byte[] callNative(int dispatchId, byte[] data);

    /**
     * Native logging entry that takes a level and a message.
     */
    public native static void log(int level, String log);

    /**
     * Delivers one native event to one observer. The switch picks the observer interface and
     * method by dispatchId, grouped in ranges: 1 to 13 LoginCallback, 10001 to 10005
     * TransmitCallback, 20001 to 20088 ImCallback, 30001 to 30082 ChannelCallback, 40001 to 40011
     * EntCallback, 50001 to 50005 BpdCallback, 60001 to 60008 SelfInfoCallback, and 70001 to 70003
     * AppCallback.
     */
    public static void onNativeEvent(int dispatchId, byte[] data) {
        // ByteBuffer.wrap shares the array instead of copying it and throws a NullPointerException
        // for null, so data must be non-null even for events that carry no fields.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // The helper reads fields in sequence from the buffer. Java evaluates arguments left to
        // right, so each call pops fields in parameter order, and that order must match how the
        // payload was packed. Swapping two pops, or packing a field with another width, shifts
        // every later field.
        UnPackHelper helper = new UnPackHelper(byteBuffer);
        // Every event is logged at error level with its id before dispatch, whether or not a case
        // matches it.
        android.util.Log.e("Core", "onNativeEvent dispatchId:" + dispatchId);
        // Case labels are not in numeric order (30081, 30080, 30082), which does not matter for an
        // int switch. Each id may appear only once, because a duplicate label does not compile.
        switch (dispatchId) {
            // Two uint lists are popped one after the other. The first popUintList must consume
            // exactly the first list for the second to start at the right byte.
            case 10005:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.TransmitCallback.subscribe.class).
                        onSubscribeRes(helper.popUintList(), helper.popUintList());
                break;
            case 10004:
                // The uint is read before the byte array, in the same order as the parameters of
                // onRecvServiceData.
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.TransmitCallback.TransmitService.class).
                        onRecvServiceData(helper.popUint(), helper.popByteArray());
                break;
            // Events without fields call the observer without popping anything, so any bytes in
            // the payload are ignored.
            case 10003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.TransmitCallback.TransmitService.class).
                        onServiceChannelReady();
                break;
            case 10002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.TransmitCallback.ServiceLink.class).
                        onServiceLinkFailed();
                break;
            case 10001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.TransmitCallback.TransmitService.class).
                        onServiceReady();
                break;
            // Four uints followed by a string, read in exactly that order.
            case 50005:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.BpdCallback.BpdServiceRes.class).
                        onBpdChargeSuccess(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            // popPackable takes the class to decode, so the bytes after the leading uint must hold
            // one packed BPDSendPropsInfo.
            case 50004:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.BpdCallback.BpdServiceRes.class).
                        onSendPropsUnicast(helper.popUint(), helper.popPackable(TypeInfo.BPDSendPropsInfo.class));
                break;
            case 50003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.BpdCallback.BpdServiceRes.class).
                        onSendPropsBroadcast(helper.popPackable(TypeInfo.BPDSendPropsInfo.class));
                break;
            case 50002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.BpdCallback.BpdServiceRes.class).
                        onBuyBPDPropsSuccess(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 50001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.BpdCallback.BpdServiceRes.class).
                        onBpdPropsJsonArrived(helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 40011:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.SendGiftRsp.class).
                        onEntMoneyConfirm(helper.popPackable(TypeInfo.EntGiftMoneyConfig.class));
                break;
            // The leading int goes through EntFreeGiftResult.valueOf before the gift record and
            // the trailing uint are read, because it is the first argument; 40009 has the same
            // layout with EntPaidGiftResult.
            case 40010:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.SendGiftRsp.class).
                        onEntSendFreeGiftRsp(TypeInfo.EntFreeGiftResult.valueOf(helper.popInt()), helper.popPackable(TypeInfo.EntGiftInfo.class), helper.popUint());
                break;
            case 40009:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.SendGiftRsp.class).
                        onEntSendPaidGiftRsp(TypeInfo.EntPaidGiftResult.valueOf(helper.popInt()), helper.popPackable(TypeInfo.EntGiftInfo.class), helper.popUint());
                break;
            case 40008:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.ComboFloatAllChannelNotify.class).
                        onEntComboAllChannelNotifyMobBC(helper.popPackable(TypeInfo.EntComboAllGiftInfo.class));
                break;
            case 40007:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.ComboFloatEffects.class).
                        onEntComboFloatEffectsMobBC(helper.popPackable(TypeInfo.EntComboGiftInfo.class));
                break;
            // Free and paid gift broadcasts share one layout: a uint, two strings, an EntGiftInfo
            // record and a final uint.
            case 40006:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.GiftBroadcast.class).
                        onEntFreeGiftBroadcast(helper.popUint(), helper.popString(), helper.popString(), helper.popPackable(TypeInfo.EntGiftInfo.class), helper.popUint());
                break;
            case 40005:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.GiftBroadcast.class).
                        onEntPaidGiftBroadcast(helper.popUint(), helper.popString(), helper.popString(), helper.popPackable(TypeInfo.EntGiftInfo.class), helper.popUint());
                break;
            case 40004:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.GiftReady.class).
                        onAllGiftsReady();
                break;
            case 40003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.GiftReady.class).
                        onFreeGiftsReady();
                break;
            case 40002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.GiftReady.class).
                        onPaidGiftsReady();
                break;
            case 40001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.EntCallback.Flower.class).
                        onFlowerInfoUpdate();
                break;
            // popBool reads a single boolean field, and that is the whole payload here and in
            // 30082.
            case 30081:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSwitchCameraProxy(helper.popBool());
                break;
            case 30080:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onStopLiveProxy(helper.popUint());
                break;
            case 30082:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onUseVideoFilterBeautyProxy(helper.popBool());
                break;
            case 30079:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onStartLiveProxy(helper.popUint());
                break;
            case 30078:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onUnPrepareVideoLiveProxy();
                break;
            case 30077:
                // A signed int followed by five uints, six fields in total, matching the six
                // parameters in order.
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onPrepareVideoLiveProxy(helper.popInt(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(),helper.popUint());
                break;
            case 30076:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioRenderErrorEvent();
                break;
            case 30075:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioCaptureErrorEvent();
                break;
            case 30074:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onHandsfreeStateEvent();
                break;
            case 30073:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onMicStateInfoEvent();
                break;
            // A uint followed by three longs; longs and uints are separate pops with different
            // widths, so they must follow the packed order.
            case 30072:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onPingSdkRes(helper.popUint(), helper.popLong(), helper.popLong(), helper.popLong());
                break;
            case 30071:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onTransmitData(helper.popUint(), helper.popByteArray());
                break;
            // Single-boolean payload, like the other switch and mode events in this range such as
            // 30065 and 30062.
            case 30070:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSetLowLateNcyMode(helper.popBool());
                break;
            case 30069:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSetApplicationType(helper.popUint());
                break;
            case 30068:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onUpdateVideoMinBuffer(helper.popUint());
                break;
            case 30067:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onUpdateAuidoMinBuffer(helper.popUint());
                break;
            // A single long is read and passed through as is; 30063 and 30064 read two longs each.
            case 30066:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onReleasePictureData(helper.popLong());
                break;
            case 30065:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSwitchNotifyPictureData(helper.popBool());
                break;
            case 30064:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onCloseVideoProxy(helper.popLong(), helper.popLong());
                break;
            case 30063:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onOpenVideoProxy(helper.popLong(), helper.popLong());
                break;
            case 30062:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSetAudioModeProxy(helper.popBool());
                break;
            case 30061:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSwitchMediaVoiceProxy(helper.popBool());
                break;
            case 30060:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onVideoResumeProxy();
                break;
            case 30059:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onVideoPauseProxy();
                break;
            case 30058:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onResumeProxy();
                break;
            case 30057:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onPauseProxy();
                break;
            case 30056:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onLeaveProxy(helper.popUint(), helper.popUint());
                break;
            case 30055:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onJoinProxy(helper.popUint(), helper.popUint());
                break;
            case 30054:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onCloseMicProxy();
                break;
            case 30053:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onOpenMicProxy();
                break;
            case 30052:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onUnPrepareProxy();
                break;
            // Three uints and then a byte array, the last field of this payload.
            case 30051:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onPrepareProxy(helper.popUint(), helper.popUint(), helper.popUint(), helper.popByteArray());
                break;
            case 30050:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onChangeSubChannelProxy(helper.popUint(), helper.popUint());
                break;
            case 30049:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelSessionProxy.class).
                        onSignal2MediaProxy(helper.popUint(), helper.popByteArray());
                break;
            // Removed users arrive as a plain uint list, while added users in 30047 arrive as a
            // list of ChannelUserInformation records.
            case 30048:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.UserChange.class).
                        onChannelUserRemove(helper.popUintList());
                break;
            case 30047:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.UserChange.class).
                        onChannelUserAdded(helper.popList(TypeInfo.ChannelUserInformation.class));
                break;
            case 30046:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.UserCtrl.class).
                        onQueryUserTextVoiceIsDisableRes(helper.popUint(), helper.popUint(), helper.popBool(), helper.popBool());
                break;
            case 30045:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelText.class).
                        onTextChatServiceResult(TypeInfo.ChannelTextReject.valueOf(helper.popInt()));
                break;
            case 30044:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.KickOff.class).
                        onJoinChannelKickOff(helper.popUint(), helper.popByteArray());
                break;
            case 30043:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.MicQueue.class).
                        onChorusTopMultiMicLeave(helper.popUint(), helper.popUint());
                break;
            // The first int goes through ChannelChorusListChangeType.valueOf, followed by two
            // uints, a uint list and a final uint.
            case 30042:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.MicQueue.class).
                        onSessionChorusListChanged(TypeInfo.ChannelChorusListChangeType.
                                valueOf(helper.popInt()), helper.popUint(), helper.popUint(), helper.popUintList(), helper.popUint());
                break;
            case 30041:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.MicQueue.class).
                        onChannelChorusInviteReply(helper.popUint(), helper.popUint(), helper.popBool());
                break;
            case 30040:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.MicQueue.class).
                        onChannelChorusInvite(helper.popUint(), helper.popUint());
                break;
            case 30039:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SpeakStyle.class).
                        onChannelSpeakStyel(TypeInfo.ChannelSpeakStyle.valueOf(helper.popInt()));
                break;
            case 30038:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.MicQueue.class).
                        onMicQueue(helper.popPackable(TypeInfo.MicQueueEvent.class));
                break;
            case 30037:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onOnVideoDownlinkPLR(helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 30036:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onOnVideoUplinkLossRate(helper.popUint(), helper.popUint());
                break;
            case 30035:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.AudioPushing.class).
                        onClearMedia();
                break;
            case 30034:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onVideoInfo(helper.popPackable(TypeInfo.VideoStream.class));
                break;
            case 30033:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Microphone.class).
                        onChannelMicClosed(helper.popUint());
                break;
            case 30032:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onVideoStreamChange(helper.popUint());
                break;
            case 30031:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onVideoStop(helper.popList(TypeInfo.VideoStream.class));
                break;
            case 30030:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Video.class).
                        onVideoStart(helper.popPackable(TypeInfo.VideoStream.class));
                break;
            // popUintKeyUintMap decodes a map whose keys and values are both uints.
            case 30029:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioMicSoundVolume(helper.popUintKeyUintMap());
                break;
            case 30028:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioMicThresholdVolume(helper.popUint());
                break;
            case 30027:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioStop(helper.popUint());
                break;
            case 30026:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.Audio.class).
                        onAudioStart(helper.popUint());
                break;
            // A uint, then an int converted with ChannelWhisperAuth.valueOf, so here the enum
            // comes second.
            case 30025:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelText.class).
                        onWhisperChatAuthNotify(helper.popUint(), TypeInfo.ChannelWhisperAuth.valueOf(helper.popInt()));
                break;
            case 30024:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelText.class).
                        onWhisperChatNotify(helper.popUint(), helper.popString(), helper.popString());
                break;
            case 30023:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelUserInfo.class).
                        onUserCapabilityChanged(helper.popUint(), helper.popUint(), TypeInfo.SessionUserCapability.valueOf(helper.popInt()));
                break;
            case 30022:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubscribeSession.class).
                        onSubScribeSession(helper.popBool());
                break;
            // The fourth field is read with popString("UTF-16LE"), the only pop in this switch
            // given an explicit charset, while the other strings use the helper's default. A
            // record and a map of strings to strings end the payload.
            case 30021:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelText.class).
                        onTextArrived(helper.popUint(), helper.popString(), helper.popUint(), helper.popString("UTF-16LE"), helper.popUint(), helper.popPackable(TypeInfo.ChannelChatUserExtInfo.class), helper.popMap(String.class, String.class));
                break;
            case 30020:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelText.class).
                        onSetChannelText(helper.popUint(), helper.popUint(), TypeInfo.ChannelTextStatus.valueOf(helper.popInt()));
                break;
            // Both disable events share one layout: three uints, a boolean, and a map keyed by
            // uint with ChannelUserInformation values.
            case 30019:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelDisable.class).
                        onDisableText(helper.popUint(), helper.popUint(), helper.popUint(), helper.popBool(), helper.popUintKeyMap(TypeInfo.ChannelUserInformation.class));
                break;
            case 30018:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.ChannelDisable.class).
                        onDisableVoice(helper.popUint(), helper.popUint(), helper.popUint(), helper.popBool(), helper.popUintKeyMap(TypeInfo.ChannelUserInformation.class));
                break;
            case 30017:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onChannelAdminList(helper.popUint(), helper.popUintList());
                break;
            case 30016:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.UserRole.class).
                        onSubChannelUpdateSelfRole();
                break;
            // Two ChannelRole values are converted in order, so the first role popped feeds the
            // first role parameter, followed by two strings.
            case 30015:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.UserRole.class).
                        onSubChannelUpdateUserRole(helper.popUint(), TypeInfo.ChannelRole.valueOf(helper.popInt()), TypeInfo.ChannelRole.valueOf(helper.popInt()), helper.popString(), helper.popString());
                break;
            case 30014:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelUserPage(helper.popUint(), helper.popUint(), helper.
                                popList(TypeInfo.ChannelUserInformation.class));
                break;
            case 30013:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelUserList(helper.popUint());
                break;
            // The result enum comes first and the uint second, so the int read for valueOf must be
            // the first field packed.
            case 30012:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelChange(TypeInfo.SubChannelChangedResult.
                                valueOf(helper.popInt()), helper.popUint());
                break;
            case 30011:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelDetailUpdated(helper.popUint(), helper.
                        popUint(), helper.popUint(), helper.popUint());
                break;
            case 30010:
                NotificationCenter.INSTANCE.
                        getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelDetailChanged(helper.popUint());
                break;
            case 30009:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.SubChannel.class).
                        onSubChannelOnLineCount(helper.popList(TypeInfo.ChannelOnlineCount.class));
                break;
            // popUintKeyListMap(String.class) decodes a uint-keyed map whose values are lists of
            // strings; 20058 uses the same layout.
            case 30008:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.UserCardInfo.class).
                        onUserCardInfo(helper.popUintKeyListMap(String.class));
                break;
            case 30007:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.SearchChannel.class).
                        onSearchChannelIdByName(helper.popList(TypeInfo.ChannelSearchInfo.class), helper.popUint());
                break;
            case 30006:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelUserInfo.class).
                        onChannelUserInfo(helper.popList(TypeInfo.ChannelUserInformation.class));
                break;
            case 30005:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelInfo.class).
                        onChannelFullInfo(helper.popUint());
                break;
            case 30004:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.ChannelInfo.class).
                        onChannelBasicInfo(helper.popUint());
                break;
            // A KickOffReason conversion, four uints and a string, six fields read in parameter
            // order.
            case 30003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.JoinQuitChannel.class).
                        onKickOff(TypeInfo.ChannelKickOffReason.valueOf(helper.popInt()), helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 30002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.JoinQuitChannel.class).
                        onQuitChannel(helper.popBool(), helper.popUint());
                break;
            case 30001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ChannelCallback.JoinQuitChannel.class).
                        onJoinChannel(TypeInfo.JoinChannelResult.valueOf(helper.popInt()), helper.popUint(), helper.popUint());
                break;
            // From here on, the ImCallback cases cover ids 20001 to 20088. This one carries no
            // fields.
            case 20088:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.RecentList.class).
                    onRecentListChanged();
                break;
            // Five uints followed by two strings.
            case 20087:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInvite.class).
                    onInviteUserToGroupRequest(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popString(), helper.popString());
                break;
            case 20086:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInvite.class).
                    onAcceptedInvitationToGroupRes(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20085:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.JoinGroup.class).
                    onGroupRejectedJoin(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(),helper.popBool(), helper.popString());
                break;
            case 20084:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.QuitGroup.class).
                    onQuitGFolderRes(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            // A uint followed by a list of GroupProperty records.
            case 20083:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onGroupProperty(helper.popUint(), helper.popList(TypeInfo.GroupProperty.class));
                break;
            case 20082:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.SearchGroup.class).
                    onGroupSearchRes(helper.popList(TypeInfo.GSearchResult.class));
                break;
            case 20081:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.JoinGroup.class).
                    onJoinGroupFailed(helper.popUint(), helper.popUint(), TypeInfo.GroupJoinRes.valueOf(helper.popInt()));
                break;
            case 20080:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.JoinGroup.class).
                    onGroupNewMember(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20079:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.JoinGroup.class).
                    onGroupAddedRes(helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20078:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.JoinGroup.class).
                    onJoinGroupRequest(helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20077:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupNickName.class).
                    onSetGroupNicknameRes(helper.popUint(), helper.popString());
                break;
            case 20076:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupNickName.class).
                    onGroupNicknameChange(helper.popUint(), helper.popString());
                break;
            case 20075:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onSetGroupRemarkRes(helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20074:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onUpdateGroupMemberSum(helper.popUint(), helper.popUint());
                break;
            case 20073:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onUpdateGFolder(helper.popUint(), helper.popList(TypeInfo.GFolderFullProps.class));
                break;
            case 20072:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onUpdateGroupLogoUrl( );
                break;
            case 20071:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupInfo.class).
                    onUpdateGroupList(helper.popList(TypeInfo.GroupFullProps.class));
                break;
            case 20070:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GMemberInfo.class).
                    onGmemberDetailInfoRes(helper.popUint(), helper.popList(TypeInfo.GMemberInfoDetail.class));
                break;
            case 20069:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupInfo.class).
                    onGroupTail(helper.popString());
                break;
            case 20068:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupDelete.class).
                    onGroupDelete(helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20067:
                NotificationCenter.INSTANCE.getObserver(ImCallback.NewGroup.class).
                    onNewGroupNotify(helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20066:
                NotificationCenter.INSTANCE.getObserver(ImCallback.JoinGroup.class).
                    onAddGroupAck(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20065:
                NotificationCenter.INSTANCE.getObserver(ImCallback.JoinGroup.class).
                    onAddGroupReq(helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20064:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupKickout.class).
                    onGroupKickoutNotify(helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20063:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupDisplayMode.class).
                    onGetGroupDisplayMode(helper.popUint(), helper.popUint(), TypeInfo.MsgNotifyMode.valueOf(helper.popInt()));
                break;
            case 20062:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupDisplayMode.class).
                    onSetGroupDisplayMode(helper.popUint(), helper.popUint(), TypeInfo.MsgNotifyMode.valueOf(helper.popInt()));
                break;
            case 20061:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupBanned.class).
                    onGroupBanned(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20060:
                NotificationCenter.INSTANCE.getObserver(ImCallback.JoinGroup.class).
                    onGroupAddRequest(helper.popUint(), helper.popUint(), helper.popBool());
                break;
            case 20059:
                NotificationCenter.INSTANCE.getObserver(ImCallback.GroupMsg.class).
                    onGroupSelfMsgReceived(helper.popPackable(TypeInfo.GroupMsg.class));
                break;
            case 20058:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.MphotoListEx.class).
                    onGetMphonePhotoListExRes(helper.popUintKeyListMap(String.class));
                break;
            case 20057:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onOnGroupVoiceUploadResult(helper.popBool(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20056:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onOnGroupImageUploadResult(helper.popBool(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20055:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).
                    onOnVoiceUploadResult(helper.popBool(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20054:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).
                    onOnImageUploadResult(helper.popBool(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            // Three uints followed by one packed GroupMsg; 20049 uses the same three uints but
            // ends with a list of GroupMsg records.
            case 20053:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onGroupMsgReceived(helper.popUint(), helper.popUint(), helper.popUint(), helper.popPackable(TypeInfo.GroupMsg.class));
                break;
            case 20052:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.SystemMsg.class).
                    onSystemMsgInfo(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popString());
                break;
            case 20051:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onGroupMsgSend(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            // The third field goes through ClientType.valueOf after the two uints.
            case 20050:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgSyncReadAck(helper.popUint(), helper.popUint(), TypeInfo.ClientType.valueOf(helper.popInt()));
                break;
            case 20049:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onGroupUnreadMsgAck(helper.popUint(), helper.popUint(), helper.popUint(), helper.popList(TypeInfo.GroupMsg.class));
                break;
            case 20048:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onGroupUnReadMsgCountAck(helper.popUint(), helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20047:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GroupMsg.class).
                    onGroupSyncRead(helper.popUintList());
                break;
            case 20046:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onImLoginOfflineMsg(helper.popUint(), helper.popList(TypeInfo.ImMsg.class));
                break;
            // A list of ImMsgIdentifier records followed by a boolean.
            case 20045:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgSendAck(helper.popList(TypeInfo.ImMsgIdentifier.class), helper.popBool());
                break;
            case 20044:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onImMsgSyncChatNotify(helper.popUint(), helper.popList(TypeInfo.ImMsg.class));
                break;
            case 20043:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgReachedServer(helper.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20042:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onOfflineMsgReq(helper.popUint(), helper.popList(TypeInfo.ImMsg.class));
                break;
            case 20041:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgSaveOnServer(helper.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20040:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgPeerRead(helper.popList(TypeInfo.ImMsgIdentifier.class));
                break;
            case 20039:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImMsg.class).onMsgReceived(helper.popList(TypeInfo.ImMsg.class));
                break;
            case 20038:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyMove.class).onMoveBuddy(helper.popUint(), helper.popUint(), helper.popUint());
                break;
            case 20037:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onBuddyRemarkUpdate(helper.popBool(), helper.popUint(), helper.popString());
                break;
            // Three uints, a string, a byte array and a final uint.
            case 20036:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.SearchUser.class).onSearchUidByImidRes(helper.popUint(), helper.popUint(), helper.popUint(), helper.popString(), helper.popByteArray(), helper.popUint());
                break;
            // The second field goes through BuddyVerifyType.valueOf, and the payload ends with two
            // strings and a byte array.
            case 20035:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyVerify.class).onGetBuddyVerifyRes(helper.popUint(), TypeInfo.BuddyVerifyType.valueOf(helper.popInt()), helper.popUint(), helper.popString(), helper.popString(), helper.popByteArray());
                break;
            case 20034:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UpdateMyPortrait.class).onUpdateMyPortrait1x1Result(helper.popInt());
                break;
            case 20033:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.GuildInfo.class).onUserGuildReady(helper.popBool(), helper.popUint(), helper.popList(TypeInfo.MyChannel.class));
                break;
            case 20032:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UpdateMyPortrait.class).onUpdateMyProtrait1x1Ack(helper.popString());
                break;
            case 20031:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.AddBuddy.class).onAddBuddyResponseAck(helper.popUint(), helper.popBool(), helper.popString(), helper.popString(), helper.popString(), helper.popUint());
                break;
            case 20030:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyVerify.class).onMyBuddyVerifyAck(helper.popUint(), helper.popPackable(TypeInfo.MyBuddyVerify.class));
                break;
            case 20029:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyVerify.class).onBuddyVerifyAck(helper.popUint(), helper.popUint(), helper.popPackable(TypeInfo.BuddyVerify.class));
                break;
            case 20028:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onUserInfoFromImidAck(helper.popUint(), helper.popPackable(TypeInfo.UserInfo.class));
                break;
            case 20027:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserVip.class).onUserVipChange(helper.popPackable(TypeInfo.UserVipInfo.class));
                break;
            case 20026:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserDetail.class).onUserDetailFail(helper.popUint());
                break;
            case 20025:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserDetail.class).onUserDetail(helper.popPackable(TypeInfo.UserDetailInfo.class));
                break;
            case 20024:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onUserImid(helper.popUintKeyUintMap());
                break;
            case 20023:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserVip.class).onVipInfo(helper.popList(TypeInfo.UserVipInfo.class));
                break;
            case 20022:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onUserInfo(helper.popList(TypeInfo.UserInfo.class));
                break;
            case 20021:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserChannel.class).onUserSession(helper.popPackable(TypeInfo.UserSubSession.class));
                break;
            case 20020:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.MoveUser.class).onMoveToBlack(helper.popUint(), helper.popBool());
                break;
            case 20019:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.MoveUser.class).onRemoveFromBlack(helper.popUint(), helper.popBool());
                break;
            case 20018:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.MoveUser.class).onRemoveBuddy(helper.popUint());
                break;
            case 20017:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserChannel.class).onUserChannelChanged(helper.popUint(), helper.popUint(), helper.popString(), helper.popBool());
                break;
            case 20016:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserPic.class).onFriendRemoveMyPic(helper.popUint(), helper.popUint());
                break;
            case 20015:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserPic.class).onFriendUserPic(helper.popUint(), helper.popList(TypeInfo.FriendPictrueInfo.class), helper.popUintList(), helper.popString());
                break;
            case 20014:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserPortrait.class).onUserPortrait1x1Change(helper.popPackable(TypeInfo.UserPortrait.class));
                break;
            case 20013:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.UserPortrait.class).onUserPortrait1x1Ack(helper.popList(TypeInfo.UserPortrait.class));
                break;
            case 20012:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onBuddyStatusChange(helper.popUint(), helper.popPackable(TypeInfo.UserStatus.class));
                break;
            // popUintKeyMap with UserStatus values, while 20010 below uses the same helper with
            // string values.
            case 20011:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onBuddyStatus(helper.popUintKeyMap(TypeInfo.UserStatus.class));
                break;
            case 20010:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onBuddyRemark(helper.popUintKeyMap(String.class));
                break;
            case 20009:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onUpdateContactPhone(helper.popUint(), helper.popUint());
                break;
            case 20008:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.AddBuddy.class).onBuddyAdded(helper.popPackable(TypeInfo.UserInfo.class));
                break;
            case 20007:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.AddBuddy.class).onAddBuddyResponseReq(helper.popUint(), helper.popString(), helper.popString(), helper.popString(), helper.popString());
                break;
            case 20006:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.AddBuddy.class).onAnswerQuestionRes(helper.popUint(), TypeInfo.AddBuddyResponse.valueOf(helper.popInt()));
                break;
            case 20005:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.AddBuddy.class).onAddBuddy(helper.popUint(), TypeInfo.AddBuddyResponse.valueOf(helper.popInt()), helper.popString());
                break;
            // Uses popMap with Integer keys and BuddyGroup values rather than popUintKeyMap.
            case 20004:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.BuddyInfo.class).onBuddyList(helper.popMap(Integer.class, TypeInfo.BuddyGroup.class));
                break;
            case 20003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImLogin.class).onImLoginBroken(TypeInfo.LoginResult.valueOf(helper.popInt()), helper.popUint());
                break;
            // LoginResult is converted before the uint is read; 20003 has the same order.
            case 20002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImLogin.class).onImLoginAck(TypeInfo.LoginResult.valueOf(helper.popInt()), helper.popUint());
                break;
            case 20001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.ImCallback.ImLogin.class).onSetOnLineStatus(helper.popBool());
                break;
            // The login range starts at 1 and ends here at 13, whose payload is two uints.
            case 13:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.WanIpInfo.class).onWanIpInfo(helper.popUint(), helper.popUint());
                break;
            case 12:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.CurLinkState.class).onLinkStatusChanged(TypeInfo.LinkState.valueOf(helper.popInt()));
                break;
            case 11:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.OnlineStatus.class).onLoginStatus(TypeInfo.LoginState.valueOf(helper.popInt()));
                break;
            case 10:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.OnlineStatus.class).onLoginStatusChange(helper.popBool());
                break;
            case 9:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.DKeyVerify.class).onDkeyVerifyFailure(TypeInfo.DKeyErrType.valueOf(helper.popInt()), helper.popString());
                break;
            case 8:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.DKeyVerify.class).onDkeyVerify(helper.popString(), helper.popList(TypeInfo.DynamicTokenInfo.class));
                break;
            // A string, two byte arrays and a string, read in that order.
            case 7:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.ImageCodeVerify.class).onImageCodeVerify(helper.popString(), helper.popByteArray(), helper.popByteArray(), helper.popString());
                break;
            case 6:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.KickOff.class).onKickOff(TypeInfo.KickOffReason.valueOf(helper.popInt()), helper.popString());
                break;
            // Here and in case 2 the string is read before the LoginResult, while case 4 reads
            // only a LoginResult.
            case 5:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.Login.class).onLoginBroken(helper.popString(), TypeInfo.LoginResult.valueOf(helper.popInt()));
                break;
            case 4:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.Login.class).onGuestLogin(TypeInfo.LoginResult.valueOf(helper.popInt()));
                break;
            // Login1 takes a string, a LoginResult and a second string, so its layout differs from
            // Login's two-field form.
            case 3:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.Login1.class).onLogin1(helper.popString(), TypeInfo.LoginResult.valueOf(helper.popInt()), helper.popString());
                break;
            case 2:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.Login.class).onLogin(helper.popString(), TypeInfo.LoginResult.valueOf(helper.popInt()));
                break;
            case 1:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.LoginCallback.Upgrade.class).onNeedForceUpgrade();
                break;
            // SelfInfo events follow the login cases in the source but use ids from 60001 upward.
            case 60001:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.SelfInfo.class).onSelfInfoReady();
                break;
            case 60002:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.SelfInfo.class).onUpdateMyInfo(helper.popBool());
                break;
            case 60003:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.Favorite.class).onFavoriteReady();
                break;
            case 60004:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.Favorite.class).onAddFavorite(helper.popBool(), helper.popUint());
                break;
            case 60005:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.Favorite.class).onRemoveFavorite(helper.popBool(), helper.popUint());
                break;
            case 60006:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.Guild.class).onGuildReady();
                break;
            case 60007:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.Guild.class).onLeaveGuild(helper.popBool(), helper.popUint());
                break;
            case 60008:
                NotificationCenter.INSTANCE.getObserver(SelfInfoCallback.HdLogo.class).onUpdateHdLogo(helper.popUint(), helper.popString());
                break;
            // 70001 and 70002 carry no fields.
            case 70001:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.AppCallback.MediaInterfaceProxy.class).onInitMediaInterface();
                break;
            case 70002:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.AppCallback.MediaInterfaceProxy.class).onDeInitMediaInterface();
                break;
            // The payload is a single int converted with YYFeedbackStatus.valueOf.
            case 70003:
                NotificationCenter.INSTANCE.getObserver(com.yy.sdk.callback.AppCallback.Feedback.class).onFeedback(TypeInfo.YYFeedbackStatus.valueOf(helper.popInt()));
                break;
             // Any id without a case is logged and dropped: no observer is called and no exception
             // is thrown, so native code is not told that the event went unhandled.
             default:
                 android.util.Log.e("Core","not matched handler found for dispatchId: "+String.valueOf(dispatchId));
        }
    }
}
