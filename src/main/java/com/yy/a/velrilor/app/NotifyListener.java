/*
 * Component callback that receives the NotifyHelper through onMessage.
 */
package com.yy.a.velrilor.app;

import com.yy.a.velrilor.basesdk.component.Component;

public interface NotifyListener extends Component {
    void onMessage(NotifyHelper notifyHelper);
}
