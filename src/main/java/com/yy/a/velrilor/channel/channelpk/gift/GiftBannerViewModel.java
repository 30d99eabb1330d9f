/*
 * Fragment view model that relays gift events from an event bus into LiveData. The constructor
 * looks up the PK info service, the PK gift service and the event bus through ComMgrImpl. When the
 * bus exists, it subscribes to GiftBroEvent and GiftBannerEvent and keeps both Disposables for
 * onCleared. Broadcast info is tagged with the PK anchor that received the gift before it is
 * posted. Banner events are posted as they arrive, and bannerCallback stores a successful
 * banner-list result.
 */
package com.yy.a.velrilor.channel.channelpk.gift;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBannerEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroEvent;
import com.yy.a.velrilor.basesdk.pk.PkInfoService;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GiftBannerViewModel extends FragmentViewModel {

    /**
     * Slot 0 holds the GiftBroEvent subscription and slot 1 the GiftBannerEvent one; both stay
     * null when the bus is absent.
     */
    Disposable[] disposables = new Disposable[2];
    PkInfoService pkInfoService;
    PkGiftService pkGiftService;
    EventBus rxBus;
    private MutableLiveData<GiftBroInfo> broInfoData = new MutableLiveData<>();
    private MutableLiveData<List<PkGiftBannerData>> bannerListData = new MutableLiveData<>();
    private MutableLiveData<GiftBannerEvent> giftData = new MutableLiveData<>();
    /**
     * Uses setValue, so onSuccess has to be delivered on the main thread; a failure leaves the
     * last list in place.
     */
    private SimpleCallback<List<PkGiftBannerData>> bannerCallback = new SimpleCallback<List<PkGiftBannerData>>() {
        @Override
        public void onSuccess(List<PkGiftBannerData> data) {
            bannerListData.setValue(data);
        }

        @Override
        public void onFailure(String errMsg) {
        }
    };

    public GiftBannerViewModel(Application application) {
        super(application);


        pkInfoService = ComMgrImpl.getInstance().getComponentById(100, PkInfoService.class);
        pkGiftService =ComMgrImpl.getInstance().getComponentById(100, PkGiftService.class);
        rxBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without a bus no subscriptions are made, and onCleared then skips unsubscribing.
        if (rxBus != null) {
            disposables[0] = rxBus
                    .subscribe(GiftBroEvent.class, new Consumer() {
                        @Override
                        public void accept(Object o) {
                            handleBroEvent((GiftBroEvent) o);
                        }

                        public void handleBroEvent(GiftBroEvent event) {
                            dispatchBroInfo(event.giftBroInfo);
                        }
                    }, false);
            disposables[1] = rxBus
                    .subscribe(GiftBannerEvent.class, new Consumer() {
                        @Override
                        public void accept(Object o) {
                            handleGiftEvent((GiftBannerEvent) o);
                        }

                        public void handleGiftEvent(GiftBannerEvent event) {
                            // postValue lets the bus deliver on any thread; several posts before
                            // the main thread runs can collapse into the last one.
                            giftData.postValue(event);
                        }
                    }, false);
        }
    }


    /**
     * Tags the gift by comparing its target uid with the current PK anchors: a match with
     * getAnchor1Uid() gives anchor type 1, a match with getAnchor2Uid() gives 2, and anything else
     * gives 0. With no PK info service, the data is posted without a type being set.
     */
    private void dispatchBroInfo(GiftBroInfo data) {
        if (pkInfoService != null) {
            PkInfo pkInfo = pkInfoService.getPkInfo();
            long sid = data.getTargetUid();
            if (sid == pkInfo.getAnchor1Uid()) {
                data.setAnchorType(1);
            } else if (sid == pkInfo.getAnchor2Uid()) {
                data.setAnchorType(2);
            } else {
                data.setAnchorType(0);
            }
        }
        // Posted in every case, so observers see each broadcast whether or not it was tagged.
        broInfoData.postValue(data);
    }


    @Override
    public void onCleared() {
        if (rxBus != null)
            rxBus.unsubscribe(disposables);
    }
}
