/*
 * Top-level container with two lists, ad banners and main categories, each with a plain getter and
 * setter; both are null until set.
 */
package com.yy.a.velrilor.basesdk.commbean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MainLiveData {
    private List<AdBannerData> adBannerData;
    private List<MainCategoryData> mainCategoryData;

    public List<AdBannerData> getAdBannerData() {
        return adBannerData;
    }

    public void setAdBannerData(List<AdBannerData> adBannerData) {
        this.adBannerData = adBannerData;
    }

    public List<MainCategoryData> getMainCategoryData() {
        return mainCategoryData;
    }

    public void setMainCategoryData(List<MainCategoryData> mainCategoryData) {
        this.mainCategoryData = mainCategoryData;
    }
}
