/*
 * Caches the home page: its categories, ad banners, and the time of the last query. Callers can
 * use olderThanMinute to decide when to refetch, then updateLastQueryTime to restamp. size adds up
 * the lives of all categories.
 */
package com.yy.a.appmodel.live;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.yylivekit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * Desc: 首页的直播，包括所有的类目，也包括最近一次请求的时间
 * <p/>
 */
public class MainLive implements Serializable{
    public List<MainCategory> categories;
    public List<AdBannerData> ads;


    public Date time = new Date();

        /**
         * Strictly greater than. For example, minute 5 means 300000 ms, so exactly five minutes
         * old is not yet older.
         */
        public boolean olderThanMinute(int minute) {
        long diff = System.currentTimeMillis() - time.getTime();
        long minuteDiff = ( 1000 * 60 * minute);
        return diff > minuteDiff;
    }

    public boolean isEmpty(){
        return CollectionUtils.isEmpty((Collection)categories);
    }

    public void addCategory(MainCategory category){
        // Replaces the list when it is null or empty, so an existing empty list is swapped for a
        // new one.
        if(CollectionUtils.isEmpty((Collection)categories)){
            categories=new ArrayList<MainCategory>();
        }
        categories.add(category);
    }

    public MainCategory getCategoryById(int pId){
        MainCategory result=null;
        if(!CollectionUtils.isEmpty((Collection)categories)){
            for(MainCategory category:categories){
                // Matches on tabId, whatever the parameter is called. The first match wins, and no
                // match gives null.
                if(category.tabId==pId){
                    result=category;
                    break;
                }
            }
        }
        return result;
    }

    public int size(){
        int result = 0;
        if(!CollectionUtils.isEmpty((Collection)categories)){
            for(MainCategory category:categories){
                result+=category.size();
            }
        }
        return result;
    }

    /**
     * Resets the age checked by olderThanMinute to now.
     */
    public void updateLastQueryTime(){
        time=new Date();
    }
}
