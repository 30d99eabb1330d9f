package com.yy.a.velrilor.widget.singlelive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The anchor's menu in the single-live room: a popup over the room's info panel (no file gives
 * its items); its dismissal is told to the room.
 */
public class MenuPopup extends PopupWindow {

    public MenuPopup(Activity activity) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (activity instanceof OnDismissListener) {
            setOnDismissListener((OnDismissListener) activity);
        }
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
