/*
 * Relays three setting event types from the bus into three LiveData2 holders, one per type, so an
 * activity can observe each one on its own. The subscriptions are made in the constructor. release
 * lets the base class clean up first, then drops all three.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.pk.event.setting.SettingEvent;
import com.yy.a.velrilor.basesdk.pk.event.setting.SettingKeyEvent;
import com.yy.a.velrilor.basesdk.pk.event.setting.SettingToggleEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingViewModel extends ActivityViewModel {

    private EventBus eventBus;

    /**
     * Index 0 holds SettingEvent, 1 SettingToggleEvent and 2 SettingKeyEvent, matching the order
     * of subscription below.
     */
    private Disposable[] subscriptions = new Disposable[3];

    private LiveData2<SettingEvent> settingEvents = new LiveData2<>();

    private LiveData2<SettingToggleEvent> toggleEvents = new LiveData2<>();

    private LiveData2<SettingKeyEvent> keyEvents = new LiveData2<>();

    public SettingViewModel(Application application) {
        super(application);
        subscribeEvents();
    }

    private void subscribeEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without a bus, none of the three holders ever receives a value.
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(SettingEvent.class, new Consumer<SettingEvent>() {
                @Override
                public void accept(SettingEvent event) throws Exception {
                    // Each event replaces the last, so an observer that attaches late sees only
                    // the newest SettingEvent.
                    settingEvents.setValue(event);
                }
            }, true);

            subscriptions[1] = eventBus.subscribe(SettingToggleEvent.class, new Consumer<SettingToggleEvent>() {
                @Override
                public void accept(SettingToggleEvent event) throws Exception {
                    toggleEvents.setValue(event);
                }
            }, true);

            subscriptions[2] = eventBus.subscribe(SettingKeyEvent.class, new Consumer<SettingKeyEvent>() {
                @Override
                public void accept(SettingKeyEvent event) throws Exception {
                    keyEvents.setValue(event);
                }
            }, true);
        }
    }

    @Override
    public void release() {
        // The base release runs first here; it is the only view model among these that calls
        // super.release.
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

}
