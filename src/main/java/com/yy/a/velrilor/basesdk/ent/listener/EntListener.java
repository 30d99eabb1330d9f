/*
 * Callback component for entertainment data: a general update and a gift received from a sender to
 * a receiver.
 */
package com.yy.a.velrilor.basesdk.ent.listener;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 娱乐的数据更新监听
 */

public interface EntListener extends Component {
    void onUpdate();
    void onGiftReceived(long fromUid, String fromName, String toName);
}
