package com.yy.a.velrilor.push;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 外部模块可以调用的推送组件接口
 */
public interface PushServiceApi extends Component {
}
