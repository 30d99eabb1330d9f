/*
 * One category tab: its ids, tab and list names, and the live entries shown under it.
 */
package com.yy.a.velrilor.ent.live.bean;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.commbean.LiveBean;

import java.util.List;

@Keep
public class EntCategoryData {

    public int pId;
    public int tabId;
    public String tabName;
    public String listName;
    public List<LiveBean> liveList;
}
