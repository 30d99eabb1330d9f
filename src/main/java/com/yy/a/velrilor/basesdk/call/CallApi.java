/*
 * Marker interface adding no members beyond those inherited from Component.
 */
package com.yy.a.velrilor.basesdk.call;

import com.yy.a.velrilor.basesdk.component.Component;

public interface CallApi extends Component {
}
