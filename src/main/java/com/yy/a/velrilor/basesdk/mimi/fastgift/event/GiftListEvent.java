/*
 * Event payload carrying a gift list.
 */
package com.yy.a.velrilor.basesdk.mimi.fastgift.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftListEvent extends BaseParam {
    private List<MimiBabyGiftInfo> gifts = new ArrayList<>();

    public GiftListEvent(List<MimiBabyGiftInfo> gifts) {
        // Replaces the empty default list with the caller's own list rather than a copy. So null
        // passes through, and later edits to that list show up in getGifts.
        this.gifts = gifts;
    }

    public List<MimiBabyGiftInfo> getGifts() {
        return gifts;
    }
}
