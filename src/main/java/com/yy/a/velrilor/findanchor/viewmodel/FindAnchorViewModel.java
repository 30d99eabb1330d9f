/*
 * Gives a find-anchor screen its data as LiveData, using components looked up from ComMgrImpl.
 * AnchorListEvent and PkResultEvent2 arriving on the event bus go into propsData and pkStateData.
 * Replies to the two repository requests come back through propCfgCallback and anchorsCallback and
 * go into propCfgData and anchorsData. Each service call is skipped when its component lookup gave
 * null, and onCleared drops both bus subscriptions.
 */
package com.yy.a.velrilor.findanchor.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class FindAnchorViewModel extends BaseViewModel{

    private PkEventListener pkService;
    private PkService pkRepository;
    private LoginApi userSession;
    private EventBus eventBus;

    /**
     * Slot 0 holds the AnchorListEvent subscription and slot 1 the PkResultEvent2 one; onCleared
     * hands both to unsubscribe together.
     */
    private Disposable[] disposables = new Disposable[2];
    private MutableLiveData<List<AnchorId>> propsData = new MutableLiveData<>();
    private MutableLiveData<PkResultEvent2> pkStateData = new MutableLiveData<>();
    private SingleLiveEvent<List<Anchor>> anchorsData = new SingleLiveEvent<>();
    private SingleLiveEvent<FindAnchorPropCfg> propCfgData = new SingleLiveEvent<>();

    /**
     * Order matters. registerEvents uses eventBus, so bindServices must run
     * first.
     */
    public FindAnchorViewModel(Application application) {
        super(application);

        bindServices();
        registerEvents();
    }

    public MutableLiveData<List<AnchorId>> getPropsData() {
        return propsData;
    }

    public MutableLiveData<PkResultEvent2> getPkStateData() {
        return pkStateData;
    }

    public SingleLiveEvent<List<Anchor>> getAnchorsData(){
        return anchorsData;
    }

    public SingleLiveEvent<FindAnchorPropCfg> getPropCfgData() {
        return propCfgData;
    }

    private void registerEvents() {
        // Without an event bus no subscription is made, and both disposables stay null.
        if (eventBus == null){
            return;
        }
        disposables[0] = eventBus.subscribe(AnchorListEvent.class, new Consumer<AnchorListEvent>() {
            @Override
            public void accept(AnchorListEvent anchorListEvent) throws Exception {
                // Uses setValue, the LiveData setter meant for the main thread, so the update is
                // only valid if the bus delivers on that thread.
                FindAnchorViewModel.this.propsData.setValue(anchorListEvent.getAnchorList());
            }
        }, true);

        disposables[1] = eventBus.subscribe(PkResultEvent2.class, new Consumer<PkResultEvent2>() {
            @Override
            public void accept(PkResultEvent2 pkResultEvent) throws Exception {
                FindAnchorViewModel.this.pkStateData.setValue(pkResultEvent);
            }
        }, true);
    }

    private void bindServices() {
        // Both PK interfaces below are fetched under the same id, 100, but requested as different
        // types.
        userSession = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
        pkRepository = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    public boolean isPkReady() {
        // False when the login component was not found, as well as when the user is logged out.
        return userSession != null && userSession.isLoggedIn();
    }

    public void requestPk(long tid, int sid) {
        if (pkService != null){
            // Forwards tid and sid to the PK listener's onPkScore; nothing happens without that
            // component.
            pkService.onPkScore(tid, sid);
        }
    }

    public void stopPk(){
        if (pkService != null){
            // Calls onPkStart on the PK listener when it exists.
            pkService.onPkStart();
        }
    }

    public long getUserUid(){
        // Returns 0 when there is no login component.
        return userSession == null ? 0 : userSession.getUid();
    }

    public void requestAnchorList(long value) {
        if (pkRepository != null){
            // Sends value as a prop-config request; the reply reaches propCfgData through
            // propCfgCallback.
            pkRepository.requestPropConfig(value, propCfgCallback);
        }
    }

    public void cancelAnchorList(){
        if (pkRepository != null){
            // Requests the anchor list; the reply reaches anchorsData through anchorsCallback.
            pkRepository.requestAnchorList(anchorsCallback);
        }
    }

    @Override
    public void onCleared() {
        if (eventBus != null){
            // This runs only when eventBus is non-null, which is also the only case in which
            // registerEvents filled the array.
            eventBus.unsubscribe(disposables);
        }
    }

    private ErrorAwareCallback<FindAnchorPropCfg> propCfgCallback
            = new ErrorAwareCallback<FindAnchorPropCfg>() {
        @Override
        public void onSuccess(FindAnchorPropCfg findAnchorPropCfg) {
            FindAnchorViewModel.this.propCfgData.setValue(findAnchorPropCfg);
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    private ErrorAwareCallback<List<Anchor>> anchorsCallback
            = new ErrorAwareCallback<List<Anchor>>() {
        @Override
        public void onSuccess(List<Anchor> anchors) {
            FindAnchorViewModel.this.anchorsData.setValue(anchors);
        }

        @Override
        public void onError(int i, String s) {

        }
    };
}
