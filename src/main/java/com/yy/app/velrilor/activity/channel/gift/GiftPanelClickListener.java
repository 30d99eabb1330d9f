/*
 * On a click in the panel, hides the input, then after 200 ms on the main handler runs
 * ImeHideRunnable to cancel the keyboard task and notify the callback.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.velrilor.activity.channel.pk.GiftInputPanel;

class GiftPanelClickListener implements View.OnClickListener {

    final GiftInputPanel panel;

    GiftPanelClickListener(GiftInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        //隐藏键盘
        panel.hideInput();
        AppManager.INSTANCE.getMainHandler().postDelayed(new ImeHideRunnable(this), 200);
    }

}
