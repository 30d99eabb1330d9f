/*
 * Acts as the single component host: a lazily built singleton that keeps components in a
 * SparseArray by integer id and registers itself under id 1. Its ComponentLoader is started by
 * onReady and attaches each enabled component back through onComponentAttached. showNotification
 * then sets up the auth and live-streaming SDKs, takes the media session from id 2 and installs
 * stat and log hooks. The loader gives the kernel entry id 2, so that lookup depends on onReady
 * having run first.
 */
package com.yy.a.velrilor.commgr;

import com.yy.app.velrilor.basesdk.media.MediaSession;
import android.content.Context;
import android.util.SparseArray;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentListener;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.component.LifecycleComponent;
import com.yy.a.velrilor.basesdk.push.PushNotifier;
import com.yy.a.velrilor.commgr.loader.ComponentLoader;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.mediaframework.YYVideoSDK;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.ui.AuthUiManager;
import com.yy.yylivekit.AudienceKit;
import com.yy.yylivekit.abtest.YLKAbTest;
import com.yy.yylivekit.log.YLKLog;

/**
 * 模块管理器的具体实现
 */
public class ComMgrImpl extends ComponentRegistry
        implements LifecycleComponent, ComponentHost, ComponentListener, PushNotifier {

    private static volatile ComponentHost instance = null;

    /**
     * Field initializers run before the constructor body, so the loader's descriptor list already
     * exists when the constructor registers id 1.
     */
    ComponentLoader componentLoader = new ComponentLoader(this);
    /**
     * Maps component id to component; putting an id that is already present replaces the earlier
     * component.
     */
    SparseArray<Component> componentMap2 = new SparseArray<>();

    private ComMgrImpl() {
        registerType(Component.class);
        registerType(ComponentHost.class);
        registerType(ComponentListener.class);
        registerType(LifecycleComponent.class);
        registerType(PushNotifier.class);
        // Registering under id 1 lets ComponentLoader.getCommonComponent find this host as the
        // listener for attaching loaded components.
        onComponentAttached(1, this);
    }

    @Override
    public <T extends Component> T getComponentById(int componentId, Class<T> cls) {
        // SparseArray.get returns null for an id that was never attached. Otherwise the component
        // itself decides what it returns for cls.
        final Component component = componentMap2.get(componentId);
        if (component != null) {
            return component.getComponent(cls);
        }
        return null;
    }

    @Override
    public void onComponentAttached(int id, Component component) {
        componentMap2.put(id, component);
    }

    @Override
    public void onReady() {
        // Mode 0 is the useMode of every descriptor the loader registers, so this loads all of
        // them.
        componentLoader.loadComponentsForMode(0);
    }

    @Override
    public void showNotification(Context ctx, String uid, String title, boolean bTaked) {
        initAuthSdk(ctx);
        initYYLiveKit(ctx);
        // The media session's audience and publisher services are made once the live kit is set up.
        MediaSession mediaSession = getComponentById(2, MediaSession.class);
        mediaSession.release();
        mediaSession.switchCamera();
        registerHiidoStat();
        YLKLog.setSink(new ComMgrLogger());
    }

    private static void registerHiidoStat() {
        VideoStatProvider statProvider = new VideoStatProvider();
        statProvider.registerStatInfo();
    }

    // 初始化传输组件
    private void initYYLiveKit(Context ctx) {
        YLKAbTest.INSTANCE.setAbTest(YLKAbTest.SIGNAL_IPV6, 0);
        YLKAbTest.INSTANCE.setAbTest(YLKAbTest.IPV6, 1);
        int r = AudienceKit.getInstance().init(ctx, "yypk", "yym12and", 33554465, 33554465, "", "");
        YYVideoSDK.getInstance().enableVenusLibrary(true);
        // init signals success with 0. A failure is only logged, and the rest of showNotification
        // still runs.
        boolean success = r == 0;
        if (success){
            Logger.info("ComMgr.Init", "initYYLiveKit, appId: %d, bizName: %s, sceneId: %d", 33554465, "yym12and", 33554465);
        }else {
            Logger.error("ComMgr.Init", "initYYLiveKit failed, appId: %d, bizName: %s, sceneId: %d", 33554465, "yym12and", 33554465);
        }
    }

    private void initAuthSdk(Context context) {
        SdkContext sdkContext = getComponentById(0, SdkContext.class);
        // If nothing is attached under id 0, the auth setup is skipped and nothing is logged.
        if (sdkContext != null) {

            String appKey = sdkContext.getAppKey();
            String appName = sdkContext.getAppName();
            boolean authInitSuccess = AuthSDK.init(context, appKey, appName, "0", true);
            int uiInitCode = AuthUiManager.getInstance().init(context, appKey, appName, "0", true, null);

            Logger.info("ComMgr.Init", "initAuthSdk: success = %s, initCode = %d", authInitSuccess, uiInitCode);
        }
    }

    /**
     * Double-checked locking: the unlocked read keeps later calls lock-free, and the second check
     * stops two threads from both constructing. volatile makes the finished object visible to
     * other threads.
     */
    public static ComponentHost getInstance() {
        if (instance == null) {
            synchronized (ComMgrImpl.class) {
                if (instance == null) {
                    instance = new ComMgrImpl();
                }
            }
        }
        return instance;
    }
}
