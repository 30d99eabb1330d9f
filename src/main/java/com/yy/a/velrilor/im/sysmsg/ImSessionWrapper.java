package com.yy.a.velrilor.im.sysmsg;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * desc: 此类的作用是 装饰 Component
 */
public class ImSessionWrapper {
    /**
     * 这个方法用于装饰 Component ，将系统消息嵌入其中
     *
     * @param component 被装饰的组件
     * @return 被装饰过的组件
     */
    public static Component wrap(Component component) {
        return new SystemMessageSession(component);
    }
}
