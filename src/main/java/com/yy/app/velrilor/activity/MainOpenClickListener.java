package com.yy.app.velrilor.activity;

import android.content.Context;
import android.view.View;

class MainOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rejoins the current channel, using the page activity as the context.
        NavigationUtil.rejoinCurrentChannel((Context) activity.getPageActivity());
    }
}
