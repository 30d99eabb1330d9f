/*
 * ViewModel for the entertainment live channel. It fetches the repository from ComMgrImpl once at
 * construction, and loadLiveData either puts results into liveData or sets errorData to true.
 */
package com.yy.a.velrilor.ent.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

/**
 * 娱乐直播频道ViewModel
 *
 */

public class EntertainmentViewModel extends BaseViewModel2 {
    private EntLiveRepository liveRepository;
    private MutableLiveData<EntertainmentLiveData> liveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> errorData = new MutableLiveData<>();
    public EntertainmentViewModel(@NonNull Application application) {
        super(application);
        initRepository();
    }

    private void initRepository() {
        // If this returns null, loadLiveData does nothing.
        liveRepository = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
    }

    public void loadLiveData() {
        if (liveRepository != null) {
            liveRepository.loadEntertainmentLive(new ErrorAwareCallback<EntertainmentLiveData>() {
                @Override
                public void onSuccess(EntertainmentLiveData data) {
                    // With EntLiveService the callback arrives on the main thread, which
                    // MutableLiveData.setValue requires.
                    liveData.setValue(data);
                }

                @Override
                public void onError(int resCode, String resMsg) {
                    // Set to true on every failure and never reset in this class, so observers
                    // must treat each emission as a new error.
                    errorData.setValue(true);
                }
            });
        }
    }

    /**
     * Returned as MutableLiveData, so observers can also write to it.
     */
    public MutableLiveData<EntertainmentLiveData> getLiveData() {
        return liveData;
    }

    public MutableLiveData<Boolean> getErrorData() {
        return errorData;
    }

    /**
     * Requests started by loadLiveData are not cancelled here and may still set values after the
     * ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
    }
}
