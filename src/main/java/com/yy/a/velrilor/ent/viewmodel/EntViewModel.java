package com.yy.a.velrilor.ent.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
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
    private MutableLiveData<EntertainmentLiveData> liveData = new MutableLiveData<>();

    /**
     * Only ever set to true; nothing here resets it after a later success.
     */
    private MutableLiveData<Boolean> errorData = new MutableLiveData<>();

    public EntViewModel(@NonNull Application application) {
        super(application);
        initService();
    }

    private void initService() {
        liveService = ComMgrImpl.getInstance().getComponentById(101, LiveService.class);
    }

    /**
     * No request is made when the live service is unavailable, and neither observable changes.
     */
    public void requestLive() {
        if (liveService != null) {
            liveService.queryLiveData(new AppContext<EntertainmentLiveData>() {

                @Override
                public void onSuccess(EntertainmentLiveData entertainmentLiveData) {
                    liveData.setValue(entertainmentLiveData);
                }

                @Override
                public void onFailure(int code, String desc) {
                    errorData.setValue(true);
                }
            });
        }
    }

    public MutableLiveData<EntertainmentLiveData> getLiveData() {
        return liveData;
    }

    public MutableLiveData<Boolean> getErrorData() {
        return errorData;
    }

    @Override
    public void release() {
        super.release();
    }
}
