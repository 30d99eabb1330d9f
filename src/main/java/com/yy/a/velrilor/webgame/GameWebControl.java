/*
 * Configures a game web view: once the base control is built, its settings are set to
 * LOAD_NO_CACHE, so pages are fetched from the network rather than the cache.
 */
package com.yy.a.velrilor.webgame;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.yy.a.velrilor.widget.BaseWebControl;

public class GameWebControl extends BaseWebControl {
    private WebSettings settings2;

    /**
     * Delegates to the three-argument constructor, so the cache setting is applied whichever
     * constructor inflation uses.
     */
    public GameWebControl(Context context, AttributeSet attrs) {
        this(context, attrs, resolveWebViewStyle(context));
    }

    public GameWebControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebSettings();
    }

    private void initWebSettings() {
        settings2 = getSettings();
        settings2.setCacheMode(WebSettings.LOAD_NO_CACHE); //  默认不使用缓存
    }
}
