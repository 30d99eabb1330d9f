/*
 * Copies the id and both sequence values between the MaxSeq database entity and the MaxSeqInfo
 * bean, in either direction, building a new object each time and leaving the argument unchanged.
 */
package com.yy.a.velrilor.im.chat.convert;

import com.yy.a.velrilor.basesdk.im.chat.bean.MaxSeqInfo;
import com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq;

public class MaxSeqConverter {

    public static MaxSeq toMaxSeqEntity(MaxSeqInfo maxSeqInfo) {
        MaxSeq maxSeq = new MaxSeq();
        maxSeq.id = maxSeqInfo.id;
        maxSeq.maxSeq1 = maxSeqInfo.maxSeq1;
        maxSeq.maxSeq2 = maxSeqInfo.maxSeq2;
        return maxSeq;
    }

    public static MaxSeqInfo toMaxSeqInfo(MaxSeq maxSeqEntity) {
        MaxSeqInfo maxSeqInfo = new MaxSeqInfo();
        maxSeqInfo.id = maxSeqEntity.id;
        maxSeqInfo.maxSeq1 = maxSeqEntity.maxSeq1;
        maxSeqInfo.maxSeq2 = maxSeqEntity.maxSeq2;
        return maxSeqInfo;
    }
}
