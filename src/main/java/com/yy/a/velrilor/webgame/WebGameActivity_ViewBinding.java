/*
 * Binds WebGameActivity's three view fields and its back-button click from an inflated view tree,
 * and clears them again on unbind. The constructor looks up each required view by id, casts it to
 * the field's type, and routes back-button clicks through a debouncing listener to target.onClick.
 */
package com.yy.a.velrilor.webgame;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.WebLoadingView;

public class WebGameActivity_ViewBinding implements Unbinder {
    private WebGameActivity target;

    private View buttonBackView;

    @UiThread
    public WebGameActivity_ViewBinding(final WebGameActivity target, View source) {
        this.target = target;

        View view;
        target.webGameRealContainer = Utils.findRequiredViewAsType(source, R.id.web_game_real_container, "field 'webGameRealContainer'", GameWebControl.class);
        target.webGameLoadingView = Utils.findRequiredViewAsType(source, R.id.web_game_loading_view, "field 'webGameLoadingView'", WebLoadingView.class);
        target.gameListView = Utils.findRequiredViewAsType(source, R.id.game_list, "field 'gameListView'", RecyclerView.class);
        // The back button is kept in a field only so that unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebGameActivity target = this.target;
        // A second unbind finds target already null and throws, so the bindings are cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webGameRealContainer = null;
        target.webGameLoadingView = null;
        target.gameListView = null;

        // The anonymous listener captures the activity, so removing it releases that reference
        // from the button.
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
