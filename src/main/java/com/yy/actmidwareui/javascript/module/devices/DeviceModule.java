/*
 * Routes JavaScript calls in the "device" namespace to method objects that report app and device
 * facts. It also holds the helpers those objects use to turn a network generation or a carrier
 * string into the values handed to scripts. The constructor registers the default methods into a
 * map keyed by name. handle looks up the incoming key there and otherwise hands the call to the
 * dispatcher, and destroy tears down every registered method. The script host is held only weakly
 * and passed to each method, which must cope with it having been collected.
 */
package com.yy.actmidwareui.javascript.module.devices;

import android.content.Context;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.javascript.module.ModuleDispatcher;
import com.yy.actmidwareui.javascript.module.devices.methods.AppBuildMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.AppVersionMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.CarrierMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.CarrierNameMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.DeviceMacMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.DeviceNameMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.NetworkStatusMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.SystemNameMethod;
import com.yy.actmidwareui.javascript.module.devices.methods.SystemVersionMethod;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备、应用相关JS Module
 */
public class DeviceModule implements Module {

    /**
     * Weak so this module does not keep the script host alive; every method receives this same
     * reference and checks get() itself.
     */
    private WeakReference<ScriptHost> webViewRef = null;
    /**
     * Fallback dispatcher for keys not found in methodMap; it may be null, in which case an
     * unknown key gets an error message instead.
     */
    private ModuleDispatcher host = null;

    /**
     * Keyed by each method's getName(), holding at most one method per name; a later registration
     * replaces an earlier one.
     */
    private Map<String, Method2> methodMap = new HashMap<String, Method2>();

    public DeviceModule(ScriptHost webView, ModuleDispatcher host) {
        this.webViewRef = new WeakReference<ScriptHost>(webView);
        this.host = host;

        // Runs during construction, so the defaults are present before the first handle call;
        // methods registered later under the same name replace them.
        registerDefaults();
    }

    @Override
    public String handle(String interceptedUrl, String method, Callback callback) {

        // The intercepted URL string is used directly as the map key, so it must equal a method
        // name such as "appVersion" exactly; the method argument is passed through as that
        // method's args.
        Method2 m = this.methodMap.get(interceptedUrl);
        if (m != null) {
            return m.invoke(method, callback, webViewRef);
        }
        // An unmatched key goes to the dispatcher under the "device" namespace, together with the
        // same weak host reference; after destroy has cleared the map, that includes every key.
        if (host != null) {
            return host.dispatch("device", interceptedUrl, method, callback, webViewRef);
        }
        // With no dispatcher, an unmatched key yields a JsMessage with code -1, serialized to
        // JSON.
        return JsonParser.toJson(new JsMessage(-1));
    }

    public void registerDefaults() {
        // An anonymous ArrayList subclass with an instance initializer fills the list inline; each
        // of the nine defaults returns a distinct name.
        ArrayList<Method2> methods = new ArrayList<Method2>() {
            {
                add(new AppBuildMethod());
                add(new AppVersionMethod());
                add(new CarrierMethod());
                add(new CarrierNameMethod());
                add(new DeviceNameMethod());
                add(new DeviceMacMethod());
                add(new NetworkStatusMethod());
                add(new SystemNameMethod());
                add(new SystemVersionMethod());
            }
        };
        registerMethods(methods);
    }

    @Override
    public void registerMethods(List<Method2> methods) {
        // An empty list registers nothing.
        if (CollectionUtils.isEmpty(methods)) {
            return;
        }
        for (Method2 m : methods) {
            // A method already stored under the same name is removed and destroyed before the new
            // one is put in, so a replaced method is not left alive and unreachable.
            if (methodMap.containsKey(m.getName())) {
                methodMap.remove(m.getName()).destroy();
            }
            methodMap.put(m.getName(), m);
        }
    }

    @Override
    public void destroy() {
        Iterator<Map.Entry<String, Method2>> iterator = methodMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Method2> entry = iterator.next();
            // Each method is destroyed before the map is cleared; registerMethods can still add
            // methods to the module afterwards.
            entry.getValue().destroy();
        }
        methodMap.clear();
    }

    @Override
    public String getName() {
        return "device";
    }

    /**
     * 将网络类型映射为JS使用的状态值：1→2；2、3、4→1；其它→0
     */
    public static int getNetworkType(Context appContext) {
        // The switch has no default branch, so any generation outside 0 to 4, such as 5 or -1,
        // keeps the initial 0; for example, generation 3 gives 1.
        int network = NetworkUtils2.getNetworkGeneration(appContext);
        int networkType = 0;
        switch (network) {
            case 0:
                networkType = 0;
                break;
            case 1:
                networkType = 2;
                break;
            case 2:
            case 3:
            case 4:
                networkType = 1;
                break;
        }
        return networkType;
    }

    public static String getCarrierName(Context appContext) {
        String carrier = NetworkUtils2.getCarrierName(appContext);
        // Matching is exact and case-sensitive, so any other carrier string, such as "cmcc",
        // yields this fallback name.
        String cn = "未知";
        if (carrier.equals("CMCC")) {
            cn = "中国移动";
        } else if (carrier.equals("UNICOM")) {
            cn = "中国联通";
        } else if (carrier.equals("CTL")) {
            cn = "中国电信";
        }
        return cn;
    }

    public static int getCarrierCode(Context appContext) {
        String carrier = NetworkUtils2.getCarrierName(appContext);
        // 0xffff (65535) is returned for any carrier string other than the three matched below,
        // which map to 1, 2 and 3.
        int carrierCode = 0xffff;
        if (carrier.equals("CMCC")) { // 移动
            carrierCode = 1;
        } else if (carrier.equals("UNICOM")) { // 联通
            carrierCode = 2;
        } else if (carrier.equals("CTL")) { // 电信
            carrierCode = 3;
        }
        return carrierCode;
    }
}
