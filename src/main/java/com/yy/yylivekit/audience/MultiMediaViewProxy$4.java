package com.yy.yylivekit.audience;

import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.yylivekit.observable.ObservableValue;

/**
 * Hands the new video info callback to the attached view. Without a view the value is not kept
 * here.
 */
class MultiMediaViewProxy$4 extends ObservableValue.Observer2<IVideoInfoCallback> {
    MultiMediaViewProxy proxy;

    @Override
    public void onChangedInitial(boolean firstObserve, IVideoInfoCallback oldValue, IVideoInfoCallback newValue) {
        if(proxy.multiMediaView != null) {
            proxy.multiMediaView.setVideoInfoCallback(newValue);
        }
    }
}
