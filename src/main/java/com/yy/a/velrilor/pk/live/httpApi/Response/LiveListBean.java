/*
 * Bean holding a single public list of LiveBean entries, which is null until it is assigned.
 */
package com.yy.a.velrilor.pk.live.httpApi.Response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.LiveBean;

import java.util.List;

@Keep
public class LiveListBean {
    public List<LiveBean> liveList;
}
