package com.yy.velrilor.activity.live;

/**
 * A row of the live search's suggestion list: its type (SearchHistoryAdapter's TYPE_*), the text
 * shown and the value it stands for.
 */
public class SearchItem {
    public int type;
    public String label;
    public String value;
}
