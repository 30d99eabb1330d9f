package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Starts and cancels a PK request against a short video's author.
 */
public interface PkApi extends Component {
    void sendPkRequest(long authorUid, int shortVideoId);
    void cancelPkRequest();
}
