/*
 * Callback contract for the four stages of a web config's life: loaded, changed, saved and reset,
 * each handed the config concerned.
 */
package com.yy.actmidwareui.ui.controller;

public interface WebConfigListener {
    /**
     * 配置文件加载
     */
    void onConfigLoaded(WebConfig config);

    /**
     * 配置文件变化
     */
    void onConfigChanged(WebConfig config);

    /**
     * 配置文件保存
     */
    void onConfigSaved(WebConfig config);

    /**
     * 配置文件重置
     */
    void onConfigReset(WebConfig config);
}
