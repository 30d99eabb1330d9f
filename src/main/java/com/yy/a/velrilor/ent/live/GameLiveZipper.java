/*
 * Combines an ad banner response and a live list response into one GameLiveData, for use as the
 * BiFunction of Observable.zip.
 */
package com.yy.a.velrilor.ent.live;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.ent.live.bean.GameLiveData;
import com.yy.a.velrilor.ent.live.response.EntLiveListResponse;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.functions.BiFunction;

import java.util.List;

class GameLiveZipper implements BiFunction<HttpResponse<List<AdBannerData>>, EntLiveListResponse, GameLiveData> {

    @Override
    public GameLiveData apply(HttpResponse<List<AdBannerData>> listHttpResponse, EntLiveListResponse entLiveListResponse) throws Exception {
        // Throws a NullPointerException when entLiveListResponse.data is null, which a zip stream
        // turns into onError.
        return new GameLiveData(
                listHttpResponse.getData(),
                entLiveListResponse.data.getLiveList());
    }
}
