package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import java.util.Map;

/**
 * Seats of a multi-PK room; listChange is set when anchors came or left.
 */
public class MultiPkAnchorListEvent extends BaseParam {
    public Map<Long, MultiPkAnchorInfo> anchorInfoMap;
    public boolean listChange;
    public boolean propChanged;

    public MultiPkAnchorListEvent(Map<Long, MultiPkAnchorInfo> anchorInfoMap, boolean listChange) {
        this.anchorInfoMap = anchorInfoMap;
        this.listChange = listChange;
    }
}
