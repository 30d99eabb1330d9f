/*
 * Holds the data for the game live page: ad banners plus category entries. It is read and replaced
 * through plain getters and setters.
 */
package com.yy.a.velrilor.ent.live.bean;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import java.util.List;

@Keep
public class GameLiveData {

    private List<AdBannerData> adBannerData;
    private List<EntCategoryData> entCategoryData;

    /**
     * Keeps references to the given lists with no copy or null check. Later changes a caller makes
     * to either list show through the getters.
     */
    public GameLiveData(List<AdBannerData> adBannerData, List<EntCategoryData> entCategoryData) {
        this.adBannerData = adBannerData;
        this.entCategoryData = entCategoryData;
    }

    public List<AdBannerData> getAdBannerData() {
        return adBannerData;
    }

    public void setAdBannerData(List<AdBannerData> adBannerData) {
        this.adBannerData = adBannerData;
    }

    public List<EntCategoryData> getEntCategoryData() {
        return entCategoryData;
    }

    public void setEntCategoryData(List<EntCategoryData> entCategoryData) {
        this.entCategoryData = entCategoryData;
    }


}
