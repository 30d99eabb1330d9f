/*
 * Forwards a view click to a Callback along with the position fixed at construction.
 */
package com.yy.a.velrilor.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final Callback callback;

    final int position;

    public PositionClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    /**
     * Gets the stored position and the clicked view.
     */
    public interface Callback {
        void onItemClick(int position, View clickView);
    }
}
