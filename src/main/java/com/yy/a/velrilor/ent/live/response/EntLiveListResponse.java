/*
 * Pairs an app id with the ListData of category entries.
 */
package com.yy.a.velrilor.ent.live.response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.ent.live.bean.ListData;

@Keep
public class EntLiveListResponse {

    public int appId;
    public ListData data;
}
