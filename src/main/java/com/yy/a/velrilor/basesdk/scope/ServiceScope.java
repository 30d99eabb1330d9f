package com.yy.a.velrilor.basesdk.scope;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 服务组件的作用域.
 */
public interface ServiceScope extends Component {

}
