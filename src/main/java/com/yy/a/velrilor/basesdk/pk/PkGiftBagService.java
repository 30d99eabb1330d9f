package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Gift bags and follows of the PK component.
 */
public interface PkGiftBagService extends Component {
    void refresh();
    void load();
    void load(long pkId, int pkType);
    void stopPoll();
    void reportVote(long uid, int times);
    void clearFollows();
    void follow(long uid, int state);
}
