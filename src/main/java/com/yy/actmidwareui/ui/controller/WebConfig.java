/*
 * Holds the settings for one web page shown in a host container as public mutable fields: title,
 * address, size, gravity, timeout, flags, refresh and cache switches, extra string parameters,
 * closability, priority and an enabled switch. A new instance starts with timeoutMillis of 1,
 * autoRefresh true and an empty extras map, or takes address, name, title and timeout from the
 * four-argument constructor. copy(), and clone() through it, give a config whose extras map is
 * separate from this one but whose host is the same object.
 */
package com.yy.actmidwareui.ui.controller;

import com.yy.actmidwareui.ui.container.ActContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * web配置信息
 */

public class WebConfig {
    //标题
    public String title;
    //地址
    public String url;
    //宿主
    public ActContainer host;
    //宽度
    public int width;
    //高度
    public int height;
    //位置
    public int gravity;
    //超时
    public long timeoutMillis = 1;
    //机制
    public int flags;
    //自动刷新
    public boolean autoRefresh = true;
    //本地名称
    public String name;
    //启用缓存
    public boolean cacheEnabled;
    //额外参数
    public Map<String, String> extras = new HashMap<>();
    //关闭
    public boolean closable;
    //优先级
    public int priority;
    //启用
    public boolean enabled;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so no CloneNotSupportedException is ever raised, although the
        // signature declares it.
        return copy();
    }

    public WebConfig() {

    }

    /**
     * Only these four fields are set; the rest keep their defaults, for example autoRefresh stays
     * true and extras starts empty.
     */
    public WebConfig(String url, String name, String title, long timeout) {
        this.timeoutMillis = timeout;
        this.title = title;
        this.url = url;
        this.name = name;
    }

    //复制配置
    public WebConfig copy() {
        WebConfig config = new WebConfig();
        config.title = this.title;
        config.url = this.url;
        // The host reference is shared, not duplicated, so both configs point at the same
        // container.
        config.host = this.host;
        config.width = this.width;
        config.height = this.height;
        config.gravity = this.gravity;
        config.flags = this.flags;
        config.timeoutMillis = this.timeoutMillis;
        config.autoRefresh = this.autoRefresh;
        config.name = this.name;
        config.cacheEnabled = this.cacheEnabled;
        // Entries go into the copy's own fresh map, so adding or removing keys on one config later
        // does not change the other.
        config.extras.putAll(this.extras);
        config.closable = this.closable;
        config.priority = this.priority;
        config.enabled = this.enabled;
        return config;
    }
}
