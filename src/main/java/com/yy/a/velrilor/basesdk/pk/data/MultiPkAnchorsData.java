package com.yy.a.velrilor.basesdk.pk.data;

import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import java.util.List;

public class MultiPkAnchorsData {
    public List<MultiPkAnchorInfo> anchors;
    public boolean anchorsChanged;
}
