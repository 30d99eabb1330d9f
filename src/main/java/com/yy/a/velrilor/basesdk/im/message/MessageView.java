/*
 * An interface that extends Component and adds no methods of its own.
 */
package com.yy.a.velrilor.basesdk.im.message;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MessageView extends Component {
}
