/*
 * Aggregate result combining ad banners with two BaseLiveBean lists, where each of the three parts
 * has its own success flag and error message so that each outcome is recorded separately.
 */
package com.yy.a.velrilor.pk.live.httpApi.Response;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import java.util.List;

@Keep
public class BabyLiveData {

    /**
     * The flags start false and the constructor leaves them that way, so callers must set each one
     * after construction or that part reads as failed.
     */
    public boolean adBannerDataSuccess = false;
    public boolean babyLivePupularSuccess = false;
    public boolean babyLiveTrickSuccess = false;
    public String popularErrorMsg;
    public String trickErrorMsg;
    public String adErrorMsg;

    public List<AdBannerData> adBannerData;
    public List<BaseLiveBean> babyLivePupular;
    public List<BaseLiveBean> babyLiveTrick;

    public BabyLiveData(List<AdBannerData> adBannerData, List<BaseLiveBean> babyLivePupular, List<BaseLiveBean> babyLiveTrick) {
        this.adBannerData = adBannerData;
        this.babyLivePupular = babyLivePupular;
        this.babyLiveTrick = babyLiveTrick;
    }
}
