/*
 * Extends the cached home page with a list of recorded videos. It adds index lookups that return
 * null when past the end, over both the nested category lives and the videos.
 */
package com.yy.a.appmodel.live;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;

/**
 * <p/>
 * Desc: 新的直播实体
 * <p/>
 */
public class MainPunishLive extends MainLive {

    public List<RecordVideo> recordVideos;

    public int getLivesCount(){
        // The total lives across all categories, from MainLive.size.
        return super.size();
    }

    public int getRecordVideoCount(){
        return CollectionUtils.sizeOf((Collection)recordVideos);
    }

    public Live getLiveItem(int category,int liveItem){
        Live itemInfo = null;
        // Returns null when either index is past the end of its list. Both indices are expected to
        // be non-negative.
        if(category <= CollectionUtils.sizeOf((Collection)categories)-1 && liveItem <= CollectionUtils.sizeOf((Collection)categories.get(category).lives)-1){
            itemInfo = categories.get(category).lives.get(liveItem);
        }
        return itemInfo;
    }

    public RecordVideo getRecordVideoItem(int index){
        // Returns null past the end. index must not be negative.
        if(index > CollectionUtils.sizeOf((Collection)recordVideos)-1){
            return null;
        }
        return recordVideos.get(index);
    }
}
