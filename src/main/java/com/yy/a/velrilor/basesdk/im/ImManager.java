package com.yy.a.velrilor.basesdk.im;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * The IM component as the chat screens see it.
 */
public interface ImManager extends Component {
}
