/*
 * Holds a gift list reply: parseReceiverGiftList maps JSON onto ReceiverGiftList, whose
 * "GiftArray" becomes a list of AnchorReceiverGiftInfo.
 */
package com.yy.a.velrilor.mobilelive.protol;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;
import com.yy.a.velrilor.basesdk.service.protocol.ProtocolResponse;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;

import java.util.List;

public class PCS_LiveQueryMyReceiverGiftListResp implements ProtocolResponse {
    public ReceiverGiftList receiverGiftList;

    @Keep
    public static class ReceiverGiftList{
        @SerializedName("GiftArray")
        public List<AnchorReceiverGiftInfo> giftInfoList;
    }

    public void parseReceiverGiftList(String json) {
        // Nothing is caught here, so any exception from JsonUtils.fromJson reaches the caller, and
        // receiverGiftList is left unchanged.
        this.receiverGiftList = JsonUtils.fromJson(json, ReceiverGiftList.class);
    }
}
