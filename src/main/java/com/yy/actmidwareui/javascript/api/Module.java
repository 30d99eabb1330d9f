package com.yy.actmidwareui.javascript.api;

import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A named group of methods that a page's script calls through the bridge ("ui", "data",
 * "device"). handle answers with a JSON string; methods may also answer later through the
 * callback.
 */
public interface Module {

    String handle(String method, String param, Callback callback);

    /**
     * Adds the methods; one with the name of a registered method replaces it.
     */
    void registerMethods(List<Method2> methods);

    void destroy();

    String getName();

    /**
     * Delivers a result to the page's script; the argument is a script value (a JSON text or a
     * quoted string).
     */
    interface Callback {
        void onResult(String result);
    }

    /**
     * One method the page's script can call by name.
     */
    interface Method2 {
        String invoke(String param, Callback callback, WeakReference<ScriptHost> webViewRef);

        String getName();

        void destroy();
    }
}
