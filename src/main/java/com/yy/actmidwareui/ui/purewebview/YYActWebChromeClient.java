package com.yy.actmidwareui.ui.purewebview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Chrome client of the activity web views; writes the page's console to the log.
 */
public class YYActWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug("YYActWebChromeClient", "console: %s (%s:%d)", consoleMessage.message(),
                consoleMessage.sourceId(), consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }
}
