/*
 * Component callback for PK sync: start and end, the synced user, and score and result updates
 * that each carry a timestamp.
 */
package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

public interface PkSyncCallback extends Component {

    void onSyncStart();

    void onSyncEnd(long uid);

    void onSyncUser(final long uid);

    void onSyncScore(final long uid, final long score, int ts);

    void onSyncResult(long uid, long winUid, int ts);

}
