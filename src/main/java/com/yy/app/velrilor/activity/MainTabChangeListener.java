/*
 * Reacts to main tab changes by logging the position and hiding the guide tip on tab 1. On every
 * change it updates the live tour and reports the click.
 */
package com.yy.app.velrilor.activity;

import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.widget.TabBar;

class MainTabChangeListener implements TabBar.TabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(int pos) {
        LogUtil.debug(this, "main page selected: %d", pos);
        if (pos == 1) {
            activity.hideGuideTip();
        }
        activity.showLiveTour(pos);
        activity.reportTabClick(pos);
        // Leaving tab 2 clears returnToHome, so the next message-tab click just selects the tab.
        // Arriving on tab 2 notifies the message fragment once it exists.
        if (pos!=2) {
            activity.returnToHome=false;
        }else if(activity.messageFragment!=null) {
            activity.messageFragment.onTabShown();
        }
    }
}
