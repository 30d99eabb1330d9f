package com.yy.a.appmodel.singlelive.model;

import java.util.ArrayList;
import java.util.List;

/** A single live's card: its anchor, how many watch it, its heat, the users shown and the query's result code. */
public class SingleLiveInfo {

    public long anchorUid;
    public String nick;
    public String headUrl;
    public String sign;
    public long onlineCount;
    public long hotValue;
    public List<Long> userIds = new ArrayList<>();
    public long resCode;
}
