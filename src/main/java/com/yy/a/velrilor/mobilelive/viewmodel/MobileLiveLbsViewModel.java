/*
 * Supplies location data to a fragment through two LiveData objects. The constructor looks up a
 * MobileLiveService and an EventBus by id. It forwards every LbsResultEvent into stateLiveData,
 * and every LbsManager location change into channelLiveData. It also fires one location request
 * that fills currentChannel. updateBeautyParams passes that location, or null, to
 * queryLbsLiveList. release must be called to drop the bus subscription and the LbsManager
 * listener.
 */
package com.yy.a.velrilor.mobilelive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.event.LbsResultEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.AppContext;
import com.yy.a.velrilor.frameworks.lbs.LbsListener;
import com.yy.a.velrilor.frameworks.lbs.LbsLocation;
import com.yy.a.velrilor.frameworks.lbs.LbsManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MobileLiveLbsViewModel extends FragmentViewModel {
    private EventBus giftService;
    /**
     * Slot 0 holds the LbsResultEvent subscription; release passes the whole array to unsubscribe.
     */
    private Disposable[] disposables = new Disposable[3];
    private MutableLiveData<LbsResultEvent> stateLiveData = new MutableLiveData<>();
    private MutableLiveData<LbsLocation> channelLiveData = new MutableLiveData<>();
    private MobileLiveService liveService;
    /**
     * Uses postValue rather than setValue, so this callback may run off the main thread.
     */
    private LbsListener serviceListener = new LbsListener() {
        @Override
        public void onLocationChanged(LbsLocation channel) {
            channelLiveData.postValue(channel);
        }
    };
    /**
     * Stays null until the one-shot request in initServices succeeds or setCurrentChannel is
     * called.
     */
    private LbsLocation currentChannel;

    public LbsLocation getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(LbsLocation currentChannel) {
        this.currentChannel = currentChannel;
    }

    public MobileLiveLbsViewModel(@NonNull Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<LbsResultEvent> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<LbsLocation> getChannelLiveData() {
        return channelLiveData;
    }

    private void initServices() {
        liveService = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
        giftService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        // Without an EventBus component, no LbsResultEvent ever reaches stateLiveData.
        if (giftService != null) {
            disposables[0] = giftService.subscribe(LbsResultEvent.class, new Consumer<LbsResultEvent>() {
                @Override
                public void accept(LbsResultEvent stateEvent) throws Exception {
                    stateLiveData.postValue(stateEvent);
                }
            });
        }
        LbsManager.getInstance().addListener(serviceListener);
        // A failed request leaves currentChannel unchanged, so a later updateBeautyParams may send
        // null even when beautyOn is true.
        LbsManager.getInstance().requestLocation(new AppContext<LbsLocation>() {
            @Override
            public void onSuccess(LbsLocation data) {
                currentChannel = data;
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * The callback is handed straight to LbsManager and not stored here, so release does not
     * remove it.
     */
    public void addChannelListener(AppContext<LbsLocation> contextAppContext) {
        LbsManager.getInstance().addLocationCallback(contextAppContext);
    }

    @Override
    public void release() {
        super.release();
        if (giftService != null) {
            giftService.unsubscribe(disposables);
        }
        // Removing serviceListener stops LbsManager from posting into this view model's LiveData
        // after release.
        LbsManager.getInstance().removeListener(serviceListener);
    }

    public void updateBeautyParams(int beauty, int thin, boolean beautyOn) {
        if (liveService != null) {
            // beautyOn decides whether the stored location is sent: for example,
            // updateBeautyParams(50, 20, false) queries with null, 50 and 20.
            liveService.queryLbsLiveList(beautyOn ? currentChannel : null, beauty, thin);
        }
    }
}
