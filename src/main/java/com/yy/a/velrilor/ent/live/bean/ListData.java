/*
 * Wraps a list of category entries. The field is package-private, so outside code reaches it only
 * through the getter and setter.
 */
package com.yy.a.velrilor.ent.live.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListData {
    List<EntCategoryData> liveList;

    public List<EntCategoryData> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<EntCategoryData> liveList) {
        this.liveList = liveList;
    }
}
