package com.duowan.mobile.model.channel;

import com.duowan.mobile.parser.ChannelProtoParser.AppType;
import com.duowan.mobile.service.MessageDispatcher;
import com.yy.a.velrilor.basesdk.ent.event.CountersEvent;
import com.yy.a.velrilor.basesdk.ent.listener.EntListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.sdk.TypeInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/**
 * The apps of the channel the user is in, as the app's entertainment components report them: the
 * flower app is there once the flower component's counters (CountersEvent on the event bus) have
 * come, and its count follows the flowers they say the user owns. Each change goes to the older
 * receivers as message 518 (event, app, null). No component reports a card app.
 */
public final class ChannelAppManager {

    public enum AppEvent {
        ADD, REMOVE, MY_FLOWER_COUNT_CHANGED
    }

    public static class App {
        private final AppType type;

        App(AppType type) {
            this.type = type;
        }

        public AppType type() {
            return type;
        }

        /** The app as the entertainment callbacks name it (card, mini combo); null for the others. */
        public TypeInfo.ChannelAppType appType() {
            return type == AppType.APP_CARD ? TypeInfo.ChannelAppType.ChannelAppTypeCard
                    : type == AppType.APP_COMBO_MINI ? TypeInfo.ChannelAppType.ChannelAppTypeComboMini : null;
        }
    }

    /** The flower app: the flowers the user owns now, and how many one may own. */
    public static class FlowerApp extends App {
        public int count;
        public int limit;

        FlowerApp() {
            super(AppType.APP_FLOWER);
        }
    }

    private static final ChannelAppManager INSTANCE = new ChannelAppManager();
    private final Map<AppType, App> apps = new ConcurrentHashMap<>();
    private Disposable counters;

    /** The manager, listening to the flower counters from the first ask on. */
    public static ChannelAppManager getInstance() {
        INSTANCE.listen();
        return INSTANCE;
    }

    public App getApp(AppType type) {
        return apps.get(type);
    }

    /** Asks the flower component for the user's flowers again (the answer comes as counters, listened to from now on). */
    public void refresh() {
        listen();
        EntListener flowers = ComMgrImpl.getInstance().getComponentById(101, EntListener.class);
        if (flowers != null) {
            flowers.onUpdate();
        }
    }

    private synchronized void listen() {
        if (counters == null) {
            EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
            if (bus != null) {
                counters = bus.subscribe(CountersEvent.class, event -> onFlowers((int) event.getCounters().rankValue), true);
            }
        }
    }

    /** The counters' owned flowers (as the main channel input reads them): the app added, or its count changed. */
    private synchronized void onFlowers(int owned) {
        FlowerApp flower = (FlowerApp) apps.get(AppType.APP_FLOWER);
        if (flower == null) {
            flower = new FlowerApp();
            flower.count = owned;
            apps.put(AppType.APP_FLOWER, flower);
            MessageDispatcher.send(518, AppEvent.ADD, flower, null);
        } else if (flower.count != owned) {
            flower.count = owned;
            MessageDispatcher.send(518, AppEvent.MY_FLOWER_COUNT_CHANGED, flower, null);
        }
    }
}
