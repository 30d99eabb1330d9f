/*
 * Wraps the followLiveList array; getData returns that list as is, null when it is absent.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FollwResult {

    List<FollowBean> followLiveList;

    public List<FollowBean> getData() {
        return followLiveList;
    }

}
