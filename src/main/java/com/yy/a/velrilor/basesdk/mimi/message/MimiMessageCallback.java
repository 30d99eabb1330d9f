/*
 * Component callback that reports a channel's message together with an integer send result.
 */
package com.yy.a.velrilor.basesdk.mimi.message;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MimiMessageCallback extends Component {
    void onMimiMessage(String channelId, String message, int sendResult);
}
