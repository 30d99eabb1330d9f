package com.yy.a.velrilor.push;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * <p>
 *     推送模块入口：创建接收消息推送、绑定账号的推送组件
 * </p>
 */
@Keep
public class PushEntry implements ComponentTag {

    /**
     * The context is ignored. Each call creates a new module; all modules share one worker thread.
     */
    public static Component coCreateInstance(Component context) {
        return new PushModuleImpl();
    }
}
