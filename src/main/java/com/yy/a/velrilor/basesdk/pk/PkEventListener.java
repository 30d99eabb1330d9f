/*
 * Component listener for PK events: start, status changes, anchor, per-user score, channel
 * messages with a code, and the pairing of two users.
 */
package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

public interface PkEventListener extends Component {
 
    void onPkStart();

    void onPkStatus(int status);

    void onPkAnchor(final long uid);

    void onPkScore(final long uid, final int score);

    void onPkMessage(final long sid, final int code, final String msg);
    void onPkPair(long uid,long puid);

}
