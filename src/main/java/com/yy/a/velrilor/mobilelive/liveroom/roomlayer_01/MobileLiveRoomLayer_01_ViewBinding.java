/*
 * Binds the media container of MobileLiveRoomLayer_01 by id as a FrameLayout, throwing if it is
 * absent or of another class; unbind nulls it and throws if called a second time.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveRoomLayer_01_ViewBinding implements Unbinder {
    private MobileLiveRoomLayer_01 target;

    @UiThread
    public MobileLiveRoomLayer_01_ViewBinding(MobileLiveRoomLayer_01 target, View source) {
        this.target = target;

        target.flMobileLiveRoomMediaView = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_room_media_view, "field 'flMobileLiveRoomMediaView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLiveRoomLayer_01 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what marks the binding as released.
        this.target = null;

        target.flMobileLiveRoomMediaView = null;
    }
}
