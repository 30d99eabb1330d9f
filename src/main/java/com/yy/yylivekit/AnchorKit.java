/*
 * Starts the anchor side once and fetches the anchor config at up to three points. init installs
 * the anchor bridge, registers a login watcher and a main-looper channel handler, and then fetches
 * the default config. A successful login result sets isLogined and fetches the service config. A
 * channel-initialized state message fetches it again, but only if a login has already succeeded.
 */
package com.yy.yylivekit;

import android.os.Looper;

import com.yy.mobile.MessageDispatcher;
import com.yy.mobile.MessageHandler;
import com.yy.yylivekit.bridge.AnchorInterfaceImpl;
import com.yy.yylivekit.bridge.AudienceRefAnchorBridge;
import com.yy.yylivekit.config.AnchorConfigManager;
import com.yy.yylivekit.log.YLKLog;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoEvents;
import com.bratevik.outlet.ResultCodes;

/**
 * 主播相关的场景
 *
 */
public class AnchorKit {

    /**
     * Volatile because the login watcher callback writes it and the channel handler on the main
     * looper reads it. Nothing in this class sets it back to false.
     */
    private static volatile boolean isLogined;

    /**
     * Read and written only inside the synchronized init, so the class lock guards it.
     */
    private static boolean initialized;

    public static synchronized void init() {
        YLKLog.info("AnchorKit", "init: hasInit:%b", initialized);
        if (initialized) {
            return;
        }
        setupAnchorBridge();
        setupLoginWatcher();
        setupChannelWatcher();
        initConfig(true);
        // Set only after every setup step has run, so a repeated call returns early only once all
        // watchers are registered.
        initialized = true;
    }

    private static void setupAnchorBridge() {
        AudienceRefAnchorBridge.INSTANCE.setAnchorInterface(new AnchorInterfaceImpl());
    }

    private static void setupLoginWatcher() {
        IProtoMgr.instance().getLogin().watch(new IWatcher() {
            @Override
            public void onEvent(ProtoEvent event) {
                // 只处理登录结果事件
                if (event.getModuleType() != 0 || event.getEventType() != 40) {
                    return;
                }
                ProtoEvents.LoginResEvent loginResEvent = (ProtoEvents.LoginResEvent) event;
                YLKLog.info("AnchorKit", "setupLoginWatcher login uSrvResCode = [" + loginResEvent.srvResCode + "]");
                // Only a server result code of 200 counts. Any other code leaves isLogined and the
                // config as they are.
                if (loginResEvent.srvResCode == 200) {
                    isLogined = true;
                    initConfig(false);
                }
            }
        });
    }

    private static void setupChannelWatcher() {
        MessageDispatcher.getInstance().addHandler(new MessageHandler(Looper.getMainLooper()) {
            @MessageHandler.MessageBinding(message = 3)
            public void onChannelState(ResultCodes.PairResult info) {
                // 2: 频道完成初始化
                if (info.first == 2) {
                    YLKLog.info("AnchorKit", "onChannelState: isLogined:%b", isLogined);
                    if (isLogined) {
                        initConfig(false);
                    }
                    YLKLog.info("AnchorKit", "onChannelState 完成初始化");
                }
            }
        });
    }

    private static void initConfig(boolean isDefault) {
        YLKLog.info("AnchorKit", "initConfig: isDefault:%b", isDefault);
        AnchorConfigManager.INSTANCE.fetchConfig(isDefault);
    }

}
