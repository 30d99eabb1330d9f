/*
 * Result codes for a paid-gift send, each constant holding the integer code it stands for.
 * valueOf(int) maps a received code to a constant and getValue() returns it, and every constant
 * round-trips. The codes run from 0 to 14, plus two large codes, 103118 and 103032.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 送付费礼物的状态返回值
 */
public enum EntPaidGiftResult {

    /**
     * Code 0 is also the value valueOf(int) returns for any code it does not list.
     */
    EntPaidGiftResult_SUCCESSFUL(0),
    /**
     * 余额不足
     */
    EntPaidGiftResult_NOT_ENOUCH(1),
    /**
     * 不能给自己送礼物，除送鲜花意外
     */
    EntPaidGiftResult_SENDTOONESELF(2),
    /**
     * 非麦上的主播不能送礼
     */
    EntPaidGiftResult_NOTONFIRSTMIC(3),
    /**
     * 不是三个麦序之内的歌手
     */
    EntPaidGiftResult_TICKET_NOTASINGER(4),
    /**
     * 兑换失败
     */
    EntPaidGiftResult_FAILURE(5),
    /**
     * 用户异常不送鲜花
     */
    EntPaidGiftResult_UNUSE(6),
    /**
     * 版本太低需升级
     */
    EntPaidGiftResult_NEEDUPDATE(7),
    /**
     * 用户余额不足，从内部跳转到外部充值
     */
    EntPaidGiftResult_AUTH_FORWEB(8),
    /**
     * 超出限制
     */
    EntPaidGiftResult_EXCEED_LIMIT(9),
    /**
     * 操作太频繁
     */
    EntPaidGiftResult_USER_OP_FREQUENTLY(10),
    /**
     * 超级star超值 用户signal不在该赛程
     */
    EntPaidGiftResult_USER_NOT_IN_MATCH(11),
    /**
     * 超级star超值 同步赛程接口失败
     */
    EntPaidGiftResult_VOTESRV_ERR(12),
    /**
     * 超级star超值 赛程已结束
     */
    EntPaidGiftResult_VOTE_ALREADY_END(13),
    /**
     * 超级star超值 赛程投票暂停
     */
    EntPaidGiftResult_VOTE_PAUSE(14),
    /**
     * 创建房间账号冻结
     */
    EntPaidGiftResult_YB_FREEZE(103118),
    /**
     * 二级密码 使用道具，余额不足时未绑定手机
     */
    EntPaidGiftResult_RICK_NEED_BIND_PHONE(103032);

    private int value;
    EntPaidGiftResult(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The switch covers 0 to 14 and the two large codes exactly. Any other value, for example 15
     * or 103000, returns SUCCESSFUL, so a caller cannot tell an unknown code from a real success.
     */
    public static EntPaidGiftResult valueOf(int value) {
        switch (value) {
            case 0:
                return EntPaidGiftResult_SUCCESSFUL;
            case 1:
                return EntPaidGiftResult_NOT_ENOUCH;
            case 2:
                return EntPaidGiftResult_SENDTOONESELF;
            case 3:
                return EntPaidGiftResult_NOTONFIRSTMIC;
            case 4:
                return EntPaidGiftResult_TICKET_NOTASINGER;
            case 5:
                return EntPaidGiftResult_FAILURE;
            case 6:
                return EntPaidGiftResult_UNUSE;
            case 7:
                return EntPaidGiftResult_NEEDUPDATE;
            case 8:
                return EntPaidGiftResult_AUTH_FORWEB;
            case 9:
                return EntPaidGiftResult_EXCEED_LIMIT;
            case 10:
                return EntPaidGiftResult_USER_OP_FREQUENTLY;
            case 11:
                return EntPaidGiftResult_USER_NOT_IN_MATCH;
            case 12:
                return EntPaidGiftResult_VOTESRV_ERR;
            case 13:
                return EntPaidGiftResult_VOTE_ALREADY_END;
            case 14:
                return EntPaidGiftResult_VOTE_PAUSE;
            case 103118:
                return EntPaidGiftResult_YB_FREEZE;
            case 103032:
                return EntPaidGiftResult_RICK_NEED_BIND_PHONE;
        }
        return EntPaidGiftResult_SUCCESSFUL;
    }
}
