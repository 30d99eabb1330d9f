/*
 * Enters a channel through ChannelNavigator when clicked, passing the main page activity as the
 * Context.
 */
package com.yy.app.velrilor.activity;

import android.content.Context;
import android.view.View;

import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.main.MainPageActivity;

class MainOpenClickListener implements View.OnClickListener {
    final MainPageActivity activity;

    MainOpenClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChannelNavigator.enterChannel((Context) activity);
    }
}
