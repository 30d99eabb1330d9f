package com.yy.actmidwareui.javascript;

import com.yy.actmidwareui.javascript.api.Module;

import java.util.List;

/**
 * Supplies the page's extra bridge methods: common ones go to the "ui" module, page ones to
 * "data" and user ones to "device".
 */
public interface ApiProvider {

    List<Module.Method2> getCommonModules();

    List<Module.Method2> getPageModules();

    List<Module.Method2> getUserModules();
}
