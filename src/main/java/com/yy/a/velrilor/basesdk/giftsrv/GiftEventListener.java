/*
 * Marker interface: a Component subtype that declares no methods of its own.
 */
package com.yy.a.velrilor.basesdk.giftsrv;

import com.yy.a.velrilor.basesdk.component.Component;

public interface GiftEventListener extends Component {

}
