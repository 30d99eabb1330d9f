/*
 * Full-screen popup that inflates the logining_popwindow layout over a transparent background, so
 * only the inflated layout's own views are drawn.
 */
package com.yy.a.velrilor.login.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.BasePopup;

public class LoginPopupWindow extends BasePopup {

    public LoginPopupWindow(Activity activity) {
        super(activity);

        initLayout();
    }

    private void initLayout() {
        createView(R.layout.logining_popwindow);
    }

    @Override
    protected void initPopup() {
        // The base setup runs first, and its size and background are then overridden.
        super.initPopup();

        // Both dimensions fill the parent, and the transparent drawable leaves only the layout
        // visible.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
