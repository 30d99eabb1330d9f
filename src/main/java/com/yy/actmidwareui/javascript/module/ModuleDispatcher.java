/*
 * Takes a call that a module could not match itself, tagged with that module's group name, and
 * returns the result text.
 */
package com.yy.actmidwareui.javascript.module;

import com.yy.actmidwareui.javascript.api.Module;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;

public interface ModuleDispatcher {

    String dispatch(String group, String method, String param, Module.Callback callback, WeakReference<ScriptHost> webViewRef);
}
