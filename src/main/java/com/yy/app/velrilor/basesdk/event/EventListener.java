/*
 * Component callback that takes any BaseParam; implementers tell events apart by runtime class or
 * type field.
 */
package com.yy.app.velrilor.basesdk.event;

import com.yy.a.velrilor.basesdk.component.Component;

public interface EventListener extends Component {

    void onEvent(BaseParam param);
}
