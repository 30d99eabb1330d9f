package com.yy.a.velrilor.ent.viewmodel;

import android.app.Application;
import android.arch.lifecycle.q;
import android.support.annotation.ad;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.commgr.ComponentManager;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.ent.live.LiveService;
import com.yy.a.velrilor.frameworks.callback.AppContext;

/**
 * Exposes entertainment live data and a failure flag to the fragment.
 */
public class EntViewModel extends FragmentViewModel {

    private LiveService liveService;

    /**
     * Receives the last successful query result; a failed query leaves it unchanged.
     */
    private q<EntertainmentLiveData> liveData = new q<>();

    /**
     * Only ever set to true; nothing here resets it after a later success.
     */
    private q<Boolean> errorData = new q<>();

    public EntViewModel(@ad Application application) {
        super(application);
        initService();
    }

    private void initService() {
        liveService = ComponentManager.getInstance().getService(101, LiveService.class);
    }

    /**
     * No request is made when the live service is unavailable, and neither observable changes.
     */
    public void requestLive() {
        if (liveService != null) {
            liveService.queryLiveData(new AppContext<EntertainmentLiveData>() {

                @Override
                public void onSuccess(EntertainmentLiveData entertainmentLiveData) {
                    liveData.b(entertainmentLiveData);
                }

                @Override
                public void onFailure(int code, String desc) {
                    errorData.b(true);
                }
            });
        }
    }

    public q<EntertainmentLiveData> getLiveData() {
        return liveData;
    }

    public q<Boolean> getErrorData() {
        return errorData;
    }

    @Override
    public void release() {
        super.release();
    }
}
