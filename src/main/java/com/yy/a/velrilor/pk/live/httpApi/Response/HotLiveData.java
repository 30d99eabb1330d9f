/*
 * Result bundle holding ad banners, a BaseLiveBean list and the int start passed to the
 * constructor.
 */
package com.yy.a.velrilor.pk.live.httpApi.Response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import java.util.List;

@Keep
public class HotLiveData {
    /**
     * Both flags start false and the constructor does not touch them, so callers must mark success
     * explicitly.
     */
    public boolean bannerSuccess = false;
    public boolean dataSuccess = false;
    public String dataErrorMsg;
    public String bannerErrorMsg;

    public List<AdBannerData> adBannerData;
    public List<BaseLiveBean> liveHots;
    public int start;


    public HotLiveData(List<AdBannerData> adBannerData, List<BaseLiveBean> liveHots, int start) {
        this.adBannerData = adBannerData;
        this.liveHots = liveHots;
        this.start = start;
    }
}
