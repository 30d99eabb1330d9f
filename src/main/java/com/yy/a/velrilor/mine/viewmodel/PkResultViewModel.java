/*
 * Relays three PK payloads from the event bus to the UI. PkRecord, PkReward and PkSettle each go
 * into their own SingleLiveEvent as soon as they arrive. The constructor looks up the bus and
 * subscribes. onCleared runs the base cleanup and then disposes the three subscriptions.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.pk.data.base.PkRecord;
import com.yy.a.velrilor.basesdk.pk.data.base.PkReward;
import com.yy.a.velrilor.basesdk.pk.data.base.PkSettle;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PkResultViewModel extends BaseViewModel {
    private EventBus eventBus;
    private Disposable[] disposables = new Disposable[3];
    /**
     * Each payload type has its own holder, so a PkRecord, a PkReward and a PkSettle never
     * overwrite one another.
     */
    private SingleLiveEvent<PkRecord> startLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<PkReward> stopLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<PkSettle> resultLiveData = new SingleLiveEvent<>();

    public PkResultViewModel(Application application) {
        super(application);
        bindEvents();
    }

    private void bindEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(
                3, EventBus.class
        );
        // When the bus is missing no subscription is made, and the three holders never receive a
        // value.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(PkRecord.class, new Consumer<PkRecord>() {
                @Override
                public void accept(PkRecord event) throws Exception {
                    startLiveData.setValue(event);
                }
            }, true);

            disposables[1] = eventBus.subscribe(PkReward.class, new Consumer<PkReward>() {
                @Override
                public void accept(PkReward event) throws Exception {
                    stopLiveData.setValue(event);
                }
            }, true);

            disposables[2] = eventBus.subscribe(PkSettle.class, new Consumer<PkSettle>() {
                @Override
                public void accept(PkSettle event) throws Exception {
                    resultLiveData.setValue(event);
                }
            }, true);
        }
    }

    @Override
    public void onCleared() {
        // The base class cleanup runs before the subscriptions are released.
        super.onCleared();
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
