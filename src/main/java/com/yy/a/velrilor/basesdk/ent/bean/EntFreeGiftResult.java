/*
 * Result codes for a free-gift send, each constant paired with an integer code. valueOf(int) turns
 * a received code back into a constant and getValue() gives the code, so every constant survives
 * the round trip.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 送礼物的状态返回值
 */
public enum EntFreeGiftResult {
    /**
     * 成功
     */
    EntFreeGiftResult_SUCCESSFUL(0),
    /**
     * 余额不足
     */
    EntFreeGiftResult_NOT_ENOUGH(1),
    /**
     * 不能给自己送礼物，除送鲜花意外
     */
    EntFreeGiftResult_SENDTOONESELF(2),
    /**
     * 非麦上的主播不能送礼
     */
    EntFreeGiftResult_NOTONFIRSTMIC(3),
    /**
     * 不是三个麦序之内的歌手
     */
    EntFreeGiftResult_TICKET_NOTASINGER(4),
    /**
     * 兑换失败
     */
    EntFreeGiftResult_FAILURE(5),
    /**
     * 送礼物时，用户在服务器上没有绑定手机
     */
    EntFreeGiftResult_NO_BINDING(6),
    EntFreeGiftResult_WRONG_SEXUAL_TICKET(7),
    EntFreeGiftResult_SEXUAL_TICKET_INFO(8),
    EntFreeGiftResult_PC_LIMIT(9),
    EntFreeGiftResult_TIME_LIMIT(10),
    EntFreeGiftResult_VOTE_PAUSE(11),
    EntFreeGiftResult_ACT_END(12),

    EntFreeGiftResult_QUERY(100);

    private int value;
    EntFreeGiftResult(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This overloads the enum's built-in valueOf(String) and maps codes 0 to 12 and 100 directly.
     * Any other code, for example 13 or -1, falls through to SUCCESSFUL.
     */
    public static EntFreeGiftResult valueOf(int value) {
        switch (value) {
            case 0:
                return EntFreeGiftResult_SUCCESSFUL;
            case 1:
                return EntFreeGiftResult_NOT_ENOUGH;
            case 2:
                return EntFreeGiftResult_SENDTOONESELF;
            case 3:
                return EntFreeGiftResult_NOTONFIRSTMIC;
            case 4:
                return EntFreeGiftResult_TICKET_NOTASINGER;
            case 5:
                return EntFreeGiftResult_FAILURE;
            case 6:
                return EntFreeGiftResult_NO_BINDING;
            case 7:
                return EntFreeGiftResult_WRONG_SEXUAL_TICKET;
            case 8:
                return EntFreeGiftResult_SEXUAL_TICKET_INFO;
            case 9:
                return EntFreeGiftResult_PC_LIMIT;
            case 10:
                return EntFreeGiftResult_TIME_LIMIT;
            case 11:
                return EntFreeGiftResult_VOTE_PAUSE;
            case 12:
                return EntFreeGiftResult_ACT_END;
            case 100:
                return EntFreeGiftResult_QUERY;
        }
        // Unknown codes are reported as success rather than as failure or null, so callers never
        // get null back.
        return EntFreeGiftResult_SUCCESSFUL;
    }
}
