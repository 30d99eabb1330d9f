/*
 * Gson model of one anchor's AR packet game state, mapping snake_case JSON keys onto m-prefixed
 * public fields.
 */
package com.yy.a.velrilor.basesdk.pk.arp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ARPacketInfo {
    /**
     * mMatchNum counts matched pairs out of mMatchMax; both stay 0 when their keys are missing.
     */
    @SerializedName("match_num")
    public int mMatchNum;//对的个数
    @SerializedName("match_max")
    public int mMatchMax;//对的总个数
    @SerializedName("anchor_uid")
    public long mAnchorUid;
    @SerializedName("cur_collected")
    public int mCurCollected;
    @SerializedName("cur_aims")
    public int mCurAims;
    @SerializedName("tips_num")
    public int mTipsNum;//提示次数
    @SerializedName("act_gift_id")
    public int mActGiftId;//礼物id
    @SerializedName("buff_time")
    public int mBuffTime;//buff时间
    @SerializedName("status")
    public int status;//游戏的状态
}
