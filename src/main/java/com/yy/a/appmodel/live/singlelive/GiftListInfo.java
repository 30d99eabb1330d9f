package com.yy.a.appmodel.live.singlelive;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

import java.util.ArrayList;
import java.util.List;

/** The gifts a single live's anchor received. */
public class GiftListInfo {

    public long anchorUid;
    public List<GiftInfo> gifts = new ArrayList<>();
}
