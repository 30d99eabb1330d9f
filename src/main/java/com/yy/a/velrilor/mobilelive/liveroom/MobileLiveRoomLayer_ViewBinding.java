/*
 * Binds the three layer containers of MobileLiveRoomLayer by id, throwing if any is missing or is
 * not a FrameLayout, and clears them again in unbind.
 */
package com.yy.a.velrilor.mobilelive.liveroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveRoomLayer_ViewBinding implements Unbinder {
    private MobileLiveRoomLayer target;

    @UiThread
    public MobileLiveRoomLayer_ViewBinding(MobileLiveRoomLayer target, View source) {
        this.target = target;

        target.flMobileLiveRoomLayer1 = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_room_layer_1, "field 'flMobileLiveRoomLayer1'", FrameLayout.class);
        target.flMobileLiveRoomLayer2 = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_room_layer_2, "field 'flMobileLiveRoomLayer2'", FrameLayout.class);
        target.flMobileLiveRoomLayer3 = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_room_layer_3, "field 'flMobileLiveRoomLayer3'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLiveRoomLayer target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMobileLiveRoomLayer1 = null;
        target.flMobileLiveRoomLayer2 = null;
        target.flMobileLiveRoomLayer3 = null;
    }
}
