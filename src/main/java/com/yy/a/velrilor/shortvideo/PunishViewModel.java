/*
 * Loads punish videos through component 100 and posts every outcome to one LiveData. A success
 * marks the returned result successful; a failure builds a new result carrying the error message.
 * switchToChannel leaves the current channel, if one was joined, and closes its media.
 */
package com.yy.a.velrilor.shortvideo;

import android.app.Application;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.media.MediaService;
import com.yy.a.velrilor.basesdk.pk.PkInfoService;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoApi;
import com.yy.a.velrilor.basesdk.pk.shortvideo.ShortVideoResult;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

public class PunishViewModel extends FragmentViewModel {

    private LiveData2<ShortVideoResult> shortVideoLiveData = new LiveData2<>();
    private PkInfoService shortVideoService;
    /**
     * postValue is used so these callbacks may run off the main thread.
     */
    private SimpleCallback<ShortVideoResult> shortVideoCallback = new SimpleCallback<ShortVideoResult>() {

        @Override
        public void onSuccess(ShortVideoResult result) {
            result.success = true;
            shortVideoLiveData.postValue(result);
        }

        @Override
        public void onFailure(String s) {
            // A fresh result is built here because no server object exists on failure.
            ShortVideoResult result = new ShortVideoResult();
            result.success = false;
            result.message = s;
            shortVideoLiveData.postValue(result);
        }
    };

    public PunishViewModel(Application application) {
        super(application);
        shortVideoService = ComMgrImpl.getInstance().getComponentById(100, PkInfoService.class);
    }

    public LiveData2<ShortVideoResult> getShortVideoLiveData() {
        return shortVideoLiveData;
    }

    public void loadShortVideos() {
        if (shortVideoService != null) {
            // Without the service no request is made, so no value is ever posted.
            shortVideoService.getComponent(ShortVideoApi.class).queryPunishVideos(shortVideoCallback);
        }
    }

    public void switchToChannel() {
        ChannelInfo channelInfo = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        if (channelInfo != null && channelInfo.isInChannel()) {
            channelInfo.leaveChannel();
            // Media is closed only after leaving, and only when a channel was joined.
            channelInfo.getComponent(MediaService.class).closeMedia(0);
        }
    }
}
