/*
 * Groups one category's tab id, parent id and names with its list of LiveBean entries; @Keep
 * preserves the fields through shrinking.
 */
package com.yy.a.velrilor.basesdk.commbean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MainCategoryData {

    public int tabId;
    public String listName;
    public int pId;
    public String tabName;
    public List<LiveBean> lives;


}
