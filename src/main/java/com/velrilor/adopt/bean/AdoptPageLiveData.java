/*
 * Pairs the adoptable live items with the ad banners of one page. The constructor stores the two
 * given list references as they are, and either may be null.
 */
package com.velrilor.adopt.bean;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import java.util.List;

public class AdoptPageLiveData {
    private List<AdoptBean> adoptLiveData;
    private List<AdBannerData> adoptAdData;

    public AdoptPageLiveData(List<AdoptBean> adoptLiveData, List<AdBannerData> adoptAdData) {
        this.adoptLiveData = adoptLiveData;
        this.adoptAdData = adoptAdData;
    }

    public List<AdoptBean> getAdoptLiveData() {
        return adoptLiveData;
    }

    public void setAdoptLiveData(List<AdoptBean> adoptLiveData) {
        this.adoptLiveData = adoptLiveData;
    }

    public List<AdBannerData> getAdoptAdData() {
        return adoptAdData;
    }

    public void setAdoptAdData(List<AdBannerData> adoptAdData) {
        this.adoptAdData = adoptAdData;
    }
}
