package com.yy.a.velrilor.channel.channelbase;

import com.yy.app.velrilor.main.CurrentLiveFloatingView;

/**
 * Holds the main page's floating live view, so the channel screen can hide it while a room is
 * open.
 */
public class FloatingViewHolder {
    private static final FloatingViewHolder INSTANCE = new FloatingViewHolder();

    private CurrentLiveFloatingView view;

    public static FloatingViewHolder getInstance() {
        return INSTANCE;
    }

    public CurrentLiveFloatingView getView() {
        return view;
    }

    public void setView(CurrentLiveFloatingView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }
}
