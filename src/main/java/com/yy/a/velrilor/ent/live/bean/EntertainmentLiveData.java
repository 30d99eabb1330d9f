/*
 * Holds the data for the entertainment live page: a list of ad banners and a list of category
 * entries. Both lists are stored by reference, with no copy. getPageData pulls the live entries of
 * the first category out of them.
 */
package com.yy.a.velrilor.ent.live.bean;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

@Keep
public class EntertainmentLiveData {

    private List<AdBannerData> adBannerData;
    private List<EntCategoryData> lives;

    public EntertainmentLiveData(List<AdBannerData> adBannerData, List<EntCategoryData> lives) {
        this.adBannerData = adBannerData;
        this.lives = lives;
    }

    public List<AdBannerData> getAdBannerData() {
        return adBannerData;
    }

    public void setAdBannerData(List<AdBannerData> adBannerData) {
        this.adBannerData = adBannerData;
    }

    public List<EntCategoryData> getLives() {
        return lives;
    }

    public void setLives(List<EntCategoryData> lives) {
        this.lives = lives;
    }

    /**
     * Returns the first category's liveList. It returns null when CollectionUtils reports lives
     * empty or the first entry is null, so callers must handle null.
     */
    public List<LiveBean> getPageData(){
        if(!CollectionUtils.isEmpty(lives)){
            EntCategoryData data = lives.get(0);
            if(data!=null){
                return data.liveList;
            }
        }
        return null;
    }
}
