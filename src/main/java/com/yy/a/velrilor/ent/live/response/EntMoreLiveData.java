/*
 * Carries one list of live entries. This class has only a getter, no setter or constructor
 * argument.
 */
package com.yy.a.velrilor.ent.live.response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.LiveBean;

import java.util.List;

@Keep
public class EntMoreLiveData {

    List<LiveBean> liveList;

    public List<LiveBean> getLiveList() {
        return liveList;
    }
}
